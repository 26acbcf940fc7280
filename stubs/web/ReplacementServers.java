// Stand-in for the servers the game reaches (catalog.example, apps.example, push.example and the
// catalog's logo URLs), which can't be reached here. http and https URLs are answered from files
// under a root folder, <root>/<host>/<path>; other protocols keep the JDK's handlers.
package web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class ReplacementServers {
	/**
	 * System property naming the root folder; read on every request.
	 */
	public static final String ROOT_PROPERTY = "replacementServers.root";
	/**
	 * The default root, relative to the working directory (the project root under Maven).
	 */
	public static final String DEFAULT_ROOT = "stubs/web/files";
	// A system property rather than a static field, because Robolectric loads this class again
	// in its own class loader, while the URL factory can be set only once per JVM.
	private static final String INSTALLED_PROPERTY = "replacementServers.installed";

	/**
	 * Sets the URL handler factory; a second call, from any class loader, does nothing.
	 */
	public static synchronized void install() {
		if (System.getProperty(INSTALLED_PROPERTY) != null) return;
		URL.setURLStreamHandlerFactory(new Factory());
		System.setProperty(INSTALLED_PROPERTY, "true");
	}

	static File root() {
		return new File(System.getProperty(ROOT_PROPERTY, DEFAULT_ROOT));
	}

	static final class Factory implements URLStreamHandlerFactory {
		@Override
		public URLStreamHandler createURLStreamHandler(String protocol) {
			if (protocol.equals("http") || protocol.equals("https")) return new Handler();
			return null;
		}
	}

	static final class Handler extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL url) {
			return new FileConnection(url, new File(new File(root(), url.getHost()), url.getPath()));
		}
	}

	/**
	 * Answers 200 with the file when it exists, 404 otherwise.
	 */
	static final class FileConnection extends HttpURLConnection {
		private File file;

		FileConnection(URL url, File file) {
			super(url);
			this.file = file;
		}

		@Override
		public void connect() {
			if (connected) return;
			if (file.isFile()) {
				responseCode = HTTP_OK;
				responseMessage = "OK";
			} else {
				responseCode = HTTP_NOT_FOUND;
				responseMessage = "Not Found";
			}
			connected = true;
		}

		@Override
		public int getResponseCode() {
			connect();
			return responseCode;
		}

		@Override
		public String getResponseMessage() {
			connect();
			return responseMessage;
		}

		@Override
		public String getHeaderField(String name) {
			connect();
			if (responseCode != HTTP_OK || name == null) return null;
			// Only content-length and content-type are answered, and only on a 200; every other
			// header gives null here, where the JDK's HTTP connection would return the server's
			// header.
			if (name.equalsIgnoreCase("content-length")) return String.valueOf(file.length());
			if (name.equalsIgnoreCase("content-type")) return contentType(file.getName());
			return null;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			if (responseCode != HTTP_OK) throw new FileNotFoundException(url.toString());
			return new FileInputStream(file);
		}

		/**
		 * Does nothing here, where the JDK's HTTP connection would close its socket; each
		 * FileInputStream from getInputStream stays open until its reader closes it.
		 */
		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}

		private static String contentType(String name) {
			if (name.endsWith(".json")) return "application/json";
			if (name.endsWith(".png")) return "image/png";
			return "application/octet-stream";
		}
	}
}
