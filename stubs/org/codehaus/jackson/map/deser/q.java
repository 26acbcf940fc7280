package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's long[] deserializer under the shrunk name ArrayDeserializers uses. */
public class q extends StubArrayDeserializer
{
  public q()
  {
    super(long.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return _parseLong(parser, context);
  }
}
