/*
 * Maps a JSON string to the enum constant of that name, or a JSON integer to the constant at that
 * index, through the supplied resolver. Any other token raises a mapping exception naming the enum
 * class. An unknown name or an index the resolver cannot map raises a more specific error that
 * also names the enum class.
 */
package org.codehaus.jackson.map.deser;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonMappingException;

public class EnumDeserializer extends StdScalarDeserializer
{
  private EnumResolver _resolver;

  public EnumDeserializer(EnumResolver resolver)
  {
    super(Enum.class);
    this._resolver = resolver;
  }

  @Override
  public Enum deserialize(JsonParser parser, DeserializationContext context)
    throws IOException, JsonMappingException
  {
    Enum result;
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_STRING)
    {
      String text = parser.getText();
      result = this._resolver.findEnum(text);
      if (result == null)
        throw context.weirdStringException(this._resolver.getEnumClass(), "value not one of declared Enum instance names");
    }
    else
    {
      // Floats, nulls, booleans, arrays and objects all land here and are rejected.
      if (token != JsonToken.VALUE_NUMBER_INT)
        throw context.mappingException(this._resolver.getEnumClass());
      int index = parser.getIntValue();
      result = this._resolver.getEnum(index);
      if (result == null)
      {
        Class enumClass = this._resolver.getEnumClass();
        // For example, if lastValidIndex is 2 and index 5 is unmapped, the message reads "index
        // value outside legal index range [0..2]".
        String message = "index value outside legal index range [0.." + this._resolver.lastValidIndex() + "]";
        throw context.weirdNumberException(enumClass, message);
      }
    }
    return result;
  }
}
