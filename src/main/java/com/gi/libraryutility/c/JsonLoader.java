/*
 * Fetches text from a URL and parses it into a JSON object, trying gzip first. loadJson hands the
 * URL to readText. readText opens the stream and falls back to plain decoding in the given charset
 * when the data is not gzip. It then joins all lines into one string. The JSON tokener reads the
 * first value from that string, and the result is cast to JSONObject.
 */
package com.gi.libraryutility.c;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonLoader {
	private static int timeout = 4500;

	/**
	 * Da acceso a documentos JSON y los devuelve como JSONObject
	 * @param url debe comenzar con http, https, ftp, file o jar
	 * @param charset conjunto de caracteres, por ejemplo: "UTF-8" o "LATIN1"
	 * @return tipo JSONObject
	 * @throws IOException si hay error de lectura
	 * @throws JSONException si el JSON no es valido
	 */
	public static Object loadJson(String url, String charset) throws IOException, JSONException {
		return loadJson(url, charset, true);
	}

	/**
	 * A top-level value that is not an object fails the cast with ClassCastException. An empty
	 * body makes nextValue throw JSONException.
	 */
	public static Object loadJson(String url, String charset, boolean decompress) throws IOException, JSONException {
		String textoSinProcesar = readText(url, charset, decompress);
		return (JSONObject)new JSONTokener(textoSinProcesar).nextValue();
	}

	/**
	 * Da acceso a documentos de texto plano y los devuelve en un String, nunca null
	 * @param url url debe comenzar con http, https, ftp, file o jar
	 * @return tipo String
	 * @throws IOException si hay error de lectura
	 */
	private static String readText(String url, String charset, boolean decompress) throws IOException {
		try {
			String ret = "";

			URL urlObj = new URL(url);
			InputStream stream = urlObj.openStream();
			BufferedReader br;
			// The GZIPInputStream constructor reads the gzip header, so a non-gzip stream throws
			// here. The catch then closes the stream, opens the URL a second time and decodes it
			// with charset. The gzip branch decodes with the platform default charset, so charset
			// only applies to plain text.
			if (decompress) {
				try {
					GZIPInputStream zip = new GZIPInputStream (stream);
					br = new BufferedReader(new InputStreamReader(zip));
				} catch (Exception e) {
					//SI NO ESTA COMPRIMIDO SE VUELVE A ABRIR COMO TEXTO PLANO
					stream.close();
					stream = urlObj.openStream();
					br = new BufferedReader(new InputStreamReader(stream, charset));
				}
			} else {
				br = new BufferedReader(new InputStreamReader(stream, charset));
			}

			// Lines are joined with no separator and carriage returns are dropped, so a body split
			// as {"a": and 1} is read as {"a":1}. Any line break inside a string value is lost.
			String line;
			try {
				while((line = br.readLine()) != null) ret += line.replace("\r", "");
			} finally {
				br.close();
			}
			return ret;
		} catch (MalformedURLException ex) {
			// Each failure is printed and then rethrown unchanged, so callers still see the
			// original exception type.
			ex.printStackTrace();
			throw ex;
		}catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			throw ex;
		}catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
}
