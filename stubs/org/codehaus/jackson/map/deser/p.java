package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;

/** Stand-in for the jar's String[] deserializer under the shrunk name ArrayDeserializers uses. */
public class p extends StubArrayDeserializer
{
  public p()
  {
    super(String.class);
  }

  @Override
  protected Object element(JsonParser parser, DeserializationContext context) throws IOException
  {
    return parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
  }
}
