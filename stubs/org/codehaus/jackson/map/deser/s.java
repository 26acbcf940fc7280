package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's int[] deserializer under the shrunk name ArrayDeserializers uses. */
public class s extends StubArrayDeserializer
{
  public s()
  {
    super(int.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return _parseInt(parser, context);
  }
}
