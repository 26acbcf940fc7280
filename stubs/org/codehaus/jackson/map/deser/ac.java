package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's double[] deserializer under the shrunk name ArrayDeserializers uses. */
public class ac extends StubArrayDeserializer
{
  public ac()
  {
    super(double.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return _parseDouble(parser, context);
  }
}
