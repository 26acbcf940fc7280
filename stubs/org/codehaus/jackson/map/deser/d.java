package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's byte[] deserializer under the shrunk name ArrayDeserializers uses. */
public class d extends StubArrayDeserializer
{
  public d()
  {
    super(byte.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return parser.getByteValue();
  }

  /** Jackson writes byte[] as a Base64 string. */
  @Override
  protected Object fromString(JsonParser parser) throws IOException
  {
    return parser.getBinaryValue();
  }
}
