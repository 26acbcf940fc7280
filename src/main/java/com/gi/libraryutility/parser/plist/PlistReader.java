/*
 * Turns an XML property list into nested Java collections by walking the document with a pull
 * parser. parse steps past the outer plist tag onto its first child, which must be a dict.
 * readValue then reads one element per call, recursing into the children of dict and array
 * elements until it reaches their end tags. The constructor's stream is read once and then closed
 * by parse, so each reader serves a single parse call.
 */
package com.gi.libraryutility.parser.plist;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lee una lista de propiedades XML: dict como Map, array como List, integer como Integer y
 * cualquier otro valor como String.
 */
public final class PlistReader {
	private InputStream input;

	public PlistReader(InputStream input) {
		this.input = input;
	}

	/**
	 * Devuelve el dict raiz del documento; cierra el stream al terminar
	 * @throws IOException si el documento no se puede leer
	 */
	public Map parse() throws IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, null);
			parser.nextTag();	//<plist>
			parser.nextTag();	//<dict>
			return (Map) readValue(parser);
		} catch (XmlPullParserException e) {
			// Parse errors reach callers as IOException with the pull-parser error as its cause.
			// This includes a document that ends inside a tag.
			throw new IOException(e);
		} finally {
			// Because the close is in finally, the stream is closed on success, on a parse error
			// and on a failed cast alike.
			input.close();
		}
	}

	/**
	 * Entered with the parser on an element's start tag, and returns with it on that element's end
	 * tag, which the callers' nextTag loops rely on. In a dict, each entry is read as the key's
	 * text, then a nextTag onto the value's start tag; the loop stops at the dict's end tag. For
	 * any other tag, nextText leaves the parser on the end tag. Integer text is trimmed, so
	 * "<integer> 1 </integer>" gives Integer 1, and text that is not a number throws
	 * NumberFormatException.
	 */
	private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		String tag = parser.getName();
		if (tag.equals("dict")) {
			Map map = new HashMap();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String key = parser.nextText();
				parser.nextTag();
				map.put(key, readValue(parser));
			}
			return map;
		}
		if (tag.equals("array")) {
			List list = new ArrayList();
			while (parser.nextTag() == XmlPullParser.START_TAG) list.add(readValue(parser));
			return list;
		}
		String text = parser.nextText();
		return tag.equals("integer") ? Integer.valueOf(text.trim()) : text;
	}
}
