package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's float[] deserializer under the shrunk name ArrayDeserializers uses. */
public class ad extends StubArrayDeserializer
{
  public ad()
  {
    super(float.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return _parseFloat(parser, context);
  }
}
