package org.codehaus.jackson.map.deser;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;

/**
 * Stand-in for the jar's own array deserializers, under the shrunk names that ArrayDeserializers
 * uses (f, d, k, s, q, ad, ac, p, l). Reads a JSON array element by element; each subclass reads
 * one element, through the jar's StdDeserializer where it reads that type, and may also accept a
 * single JSON string for the whole array.
 */
abstract class StubArrayDeserializer extends StdDeserializer<Object>
{
  private final Class<?> elementType;

  StubArrayDeserializer(Class<?> elementType)
  {
    super(Array.newInstance(elementType, 0).getClass());
    this.elementType = elementType;
  }

  /** Reads the element at the current token, boxed. */
  protected abstract Object element(JsonParser parser, DeserializationContext context) throws IOException;

  /** Reads the whole array from a JSON string; null if this type does not accept one. */
  protected Object fromString(JsonParser parser) throws IOException
  {
    return null;
  }

  @Override
  public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException
  {
    if (parser.getCurrentToken() == JsonToken.VALUE_STRING)
    {
      Object result = fromString(parser);
      if (result != null)
        return result;
    }
    if (parser.getCurrentToken() != JsonToken.START_ARRAY)
      throw context.mappingException(Array.newInstance(elementType, 0).getClass());
    ArrayList<Object> items = new ArrayList<Object>();
    while (parser.nextToken() != JsonToken.END_ARRAY)
      items.add(element(parser, context));
    Object array = Array.newInstance(elementType, items.size());
    for (int i = 0; i < items.size(); i++)
      Array.set(array, i, items.get(i));
    return array;
  }
}
