package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's boolean[] deserializer under the shrunk name ArrayDeserializers uses. */
public class f extends StubArrayDeserializer
{
  public f()
  {
    super(boolean.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return _parseBoolean(parser, context);
  }
}
