/*
 * Checks that the project's own copies of four Jackson classes are loaded instead of the jar's:
 * the two-space indenter and three deserializers. It also checks that the jar's ObjectMapper still
 * reads and writes correctly through them. Each test runs JSON through one mapper and compares the
 * result with expected arrays, enums, URLs or printed text. Reflection reads private fields to
 * show that the jar's factory and printer hold the project's objects.
 */
package org.codehaus.jackson;

import static org.junit.Assert.*;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.deser.*;
import org.junit.Test;

/** The project's copies of four Jackson 1.5.8 classes take the jar's place. */
public class JacksonFragmentsTest
{
  /**
   * Three constants, so the valid indexes are 0 to 2.
   */
  enum Color { RED, GREEN, BLUE }

  // Named by string: naming this class in Java source can crash javac 17.
  private static final String INDENTER = "org.codehaus.jackson.impl.DefaultPrettyPrinter$Lf2SpacesIndenter";
  /**
   * Package prefix of the deserializer classes, also stripped from nested class names below.
   */
  private static final String DESER = "org.codehaus.jackson.map.deser.";

  private final ObjectMapper mapper = new ObjectMapper();

  private static Object location(Class<?> type)
  {
    // A class loaded from the jar has a code source ending in .jar; the project's copies must come
    // from elsewhere.
    return type.getProtectionDomain().getCodeSource().getLocation();
  }

  /**
   * Reads a declared field, private or not, by reflection; pass null as the owner for a static
   * field.
   */
  private static Object field(Class<?> type, Object owner, String name) throws Exception
  {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void projectCopiesAreLoadedInsteadOfTheJars() throws Exception
  {
    for (String name : new String[] { INDENTER, DESER + "ArrayDeserializers", DESER + "EnumDeserializer", DESER + "FromStringDeserializer" })
      assertFalse(name, location(Class.forName(name)).toString().endsWith(".jar"));
  }

  @Test
  public void readsArraysThroughTheJarsArrayDeserializers() throws Exception
  {
    HashSet<String> kinds = new HashSet<String>();
    for (Object deserializer : ArrayDeserializers.getAll().values())
      kinds.add(deserializer.getClass().getName().replace(DESER + "ArrayDeserializers$", ""));
    assertEquals(new HashSet<String>(Arrays.asList("BooleanDeser", "ByteDeser", "ShortDeser", "IntDeser", "LongDeser", "FloatDeser", "DoubleDeser", "StringDeser", "CharDeser")), kinds);
    // The jar's factory looks array deserializers up in this very map.
    assertSame(ArrayDeserializers.getAll(), field(BasicDeserializerFactory.class, null, "_arrayDeserializers"));

    assertArrayEquals(new int[] { 1, -2, 3 }, mapper.readValue("[1,-2,3]", int[].class));
    assertTrue(Arrays.equals(new boolean[] { true, false }, mapper.readValue("[true,false]", boolean[].class)));
    assertArrayEquals(new String[] { "a", null }, mapper.readValue("[\"a\",null]", String[].class));
    // char[] takes either a string or an array of one-character strings, and byte[] takes a base64
    // string or an array of numbers.
    assertArrayEquals("hi".toCharArray(), mapper.readValue("\"hi\"", char[].class));
    assertArrayEquals("hi".toCharArray(), mapper.readValue("[\"h\",\"i\"]", char[].class));
    assertArrayEquals(new byte[] { 1, 2, 3 }, mapper.readValue("\"AQID\"", byte[].class));
    assertArrayEquals(new byte[] { 1, 2, 3 }, mapper.readValue("[1,2,3]", byte[].class));
  }

  @Test
  public void numericArraysReadNumbersStringsAndNullsAndRefuseWords() throws Exception
  {
    // The jar's _parseLong, which long[] reads through, takes no null.
    for (Class<?> type : new Class<?>[] { short[].class, int[].class, float[].class, double[].class })
    {
      // A quoted number is read as a number and null as 0, so [4,"5",null] gives 4, 5 and 0 for
      // each of the four types.
      Object array = mapper.readValue("[4,\"5\",null]", type);
      assertEquals(type.getName(), 3, Array.getLength(array));
      for (int i = 0; i < 3; i++)
        assertEquals(type.getName(), new double[] { 4, 5, 0 }[i], ((Number) Array.get(array, i)).doubleValue(), 0);
    }
    // byte[] also takes null as 0.
    assertArrayEquals(new byte[] { 4, 0 }, mapper.readValue("[4,null]", byte[].class));
    // A word that isn't a number fails for all six numeric array types, long[] included.
    for (Class<?> type : new Class<?>[] { byte[].class, short[].class, int[].class, long[].class, float[].class, double[].class })
      assertThrows(type.getName(), JsonMappingException.class, () -> mapper.readValue("[4,\"five\"]", type));
  }

  @Test
  public void readsEnumsAndUrls() throws Exception
  {
    assertEquals(Color.GREEN, mapper.readValue("\"GREEN\"", Color.class));
    // A number reads as an index into the constants, so 2 is BLUE; 3 lies outside 0..2 and fails
    // below.
    assertEquals(Color.BLUE, mapper.readValue("2", Color.class));
    String message = assertThrows(JsonMappingException.class, () -> mapper.readValue("3", Color.class)).getMessage();
    assertTrue(message, message.contains("index value outside legal index range [0..2]"));

    assertEquals("http://example.com/a", mapper.readValue("\"http://example.com/a\"", URL.class).toString());
    // A URL comes only from a string; a number fails.
    assertThrows(JsonMappingException.class, () -> mapper.readValue("1", URL.class));
  }

  @Test
  public void prettyPrintsTwoSpacesPerLevel() throws Exception
  {
    // DefaultPrettyPrinter indents objects with the project's Lf2SpacesIndenter.
    Object printer = Class.forName("org.codehaus.jackson.impl.DefaultPrettyPrinter").getConstructor().newInstance();
    // The printer's private _objectIndenter must be an instance of the project's class, compared
    // by Class identity.
    assertSame(Class.forName(INDENTER), field(printer.getClass(), printer, "_objectIndenter").getClass());

    mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
    String json = mapper.writeValueAsString(Collections.singletonMap("a", Collections.singletonMap("b", 1)));
    // Line breaks are normalised to \n before comparing. Each nesting level adds two spaces, and a
    // key is followed by a space, a colon and a space.
    assertEquals("{\n  \"a\" : {\n    \"b\" : 1\n  }\n}", json.replace(System.lineSeparator(), "\n"));
  }
}
