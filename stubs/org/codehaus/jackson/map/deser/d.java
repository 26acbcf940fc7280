package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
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
    if (parser.getCurrentToken().isNumeric())
      return parser.getByteValue();
    if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
      return (byte) 0;
    throw context.mappingException(byte.class);
  }

  /** Jackson writes byte[] as a Base64 string. */
  @Override
  protected Object fromString(JsonParser parser) throws IOException
  {
    return parser.getBinaryValue();
  }
}
