package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's char[] deserializer under the shrunk name ArrayDeserializers uses. */
public class l extends StubArrayDeserializer
{
  public l()
  {
    super(char.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    String text = parser.getText();
    if (parser.getCurrentToken() != JsonToken.VALUE_STRING || text.length() != 1)
      throw context.mappingException(char[].class);
    return text.charAt(0);
  }

  @Override
  protected Object fromString(JsonParser parser) throws IOException
  {
    return parser.getText().toCharArray();
  }
}
