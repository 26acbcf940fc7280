/*
 * Base for scalar types parsed from JSON text. deserialize accepts only a string token, passes its
 * text to the subclass's _deserialize, and returns the result when it is non-null. A null result
 * and an IllegalArgumentException both end in the same "not a valid textual representation" error,
 * while a MalformedURLException passes through to the caller.
 */
package org.codehaus.jackson.map.deser;

import java.io.IOException;
import java.net.MalformedURLException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonMappingException;

public abstract class FromStringDeserializer extends StdScalarDeserializer
{
  protected FromStringDeserializer(Class valueClass)
  {
    super(valueClass);
  }

  /**
   * Subclasses reject text either by returning null or by throwing IllegalArgumentException; both
   * are reported identically by deserialize.
   */
  protected abstract Object _deserialize(String text, DeserializationContext context)
    throws MalformedURLException;

  @Override
  public final Object deserialize(JsonParser parser, DeserializationContext context)
    throws IOException, MalformedURLException, JsonMappingException
  {
    if (parser.getCurrentToken() != JsonToken.VALUE_STRING)
      throw context.mappingException(this._valueClass);
    String text = parser.getText();
    try
    {
      Object value = _deserialize(text, context);
      if (value != null)
        return value;
    }
    catch (IllegalArgumentException e)
    {
    }
    throw context.weirdStringException(this._valueClass, "not a valid textual representation");
  }
}
