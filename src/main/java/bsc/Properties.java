package bsc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Holds the texts of a language file: UTF-8 lines of the form key=value. The value starts after
 * the first '=', so it may contain '=' itself; lines without '=' are skipped.
 */
public class Properties {

	private Hashtable values = new Hashtable();

	/**
	 * Reads all lines of the stream. A null stream throws, which startApp reports as a missing
	 * language file.
	 */
	public void load(InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("No language file");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		String text = new String(out.toByteArray(), "UTF-8");
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String line = text.substring(start, end);
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			int separator = line.indexOf('=');
			if (separator > 0) {
				values.put(line.substring(0, separator), line.substring(separator + 1));
			}
			start = end + 1;
		}
	}

	/** @return the text of key, or null if the file has none */
	public String getProperty(String key) {
		return (String) values.get(key);
	}

	/** @return the text of key, or defaultValue if the file has none */
	public String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : value;
	}
}
