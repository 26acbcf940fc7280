/*
 * Builds a singleton map, once per class load, from the TypeFactory type of each element type to
 * the deserializer for arrays of it: eight primitives plus String. For example, int maps to the
 * int-array deserializer. getAll returns that same live map, so every caller shares one instance.
 */
package org.codehaus.jackson.map.deser;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.TypeDeserializer;
import org.codehaus.jackson.map.type.TypeFactory;

public class ArrayDeserializers
{
  private static ArrayDeserializers instance = new ArrayDeserializers();
  private HashMap _allDeserializers = new HashMap();

  private ArrayDeserializers()
  {
    add(Boolean.TYPE, new ArrayDeserializers$BooleanDeser());
    add(Byte.TYPE, new ArrayDeserializers$ByteDeser());
    add(Short.TYPE, new ArrayDeserializers$ShortDeser());
    add(Integer.TYPE, new ArrayDeserializers$IntDeser());
    add(Long.TYPE, new ArrayDeserializers$LongDeser());
    add(Float.TYPE, new ArrayDeserializers$FloatDeser());
    add(Double.TYPE, new ArrayDeserializers$DoubleDeser());
    add(String.class, new ArrayDeserializers$StringDeser());
    add(Character.TYPE, new ArrayDeserializers$CharDeser());
  }

  private void add(Class type, JsonDeserializer deserializer)
  {
    // Keys are TypeFactory types rather than Class objects, so lookups must use the same type form
    // to find an entry.
    this._allDeserializers.put(TypeFactory.type(type), deserializer);
  }

  public static HashMap getAll()
  {
    return instance._allDeserializers;
  }

  public Object deserializeWithType(JsonParser parser, DeserializationContext context, TypeDeserializer typeDeserializer)
    throws IOException
  {
    // Typed arrays are delegated entirely to the type deserializer's array handling.
    return typeDeserializer.deserializeTypedFromArray(parser, context);
  }
}
