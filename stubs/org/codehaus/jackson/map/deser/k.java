package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's short[] deserializer under the shrunk name ArrayDeserializers uses. */
public class k extends StubArrayDeserializer
{
  public k()
  {
    super(short.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return _parseShort(parser, context);
  }
}
