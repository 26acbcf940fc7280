/*
 * Indents pretty-printed JSON by writing the platform line separator, or a plain newline if that
 * property is unreadable. It then writes two spaces per nesting level, taken in chunks from a
 * shared 64-space buffer so no string is built per call.
 */
package org.codehaus.jackson.impl;

import java.io.IOException;
import java.util.Arrays;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class DefaultPrettyPrinter$Lf2SpacesIndenter implements Indenter
{
  private static final String SYSTEM_LINE_SEPARATOR;
  private static final char[] SPACES = new char[64];

  @Override
  public boolean isInline()
  {
    return false;
  }

  @Override
  public void writeIndentation(JsonGenerator generator, int level)
    throws IOException, JsonGenerationException
  {
    generator.writeRaw(SYSTEM_LINE_SEPARATOR);
    // For example, level 40 needs 80 spaces: the loop makes one full 64-character write and then a
    // 16-character one.
    int i = level + level;
    while (true)
    {
      if (i <= SPACES.length)
      {
        generator.writeRaw(SPACES, 0, i);
        return;
      }
      generator.writeRaw(SPACES, 0, SPACES.length);
      i -= SPACES.length;
    }
  }

  static
  {
    String separator = null;
    try
    {
      separator = System.getProperty("line.separator");
    }
    catch (Throwable e)
    {
    }
    SYSTEM_LINE_SEPARATOR = separator == null ? "\n" : separator;
    Arrays.fill(SPACES, ' ');
  }
}
