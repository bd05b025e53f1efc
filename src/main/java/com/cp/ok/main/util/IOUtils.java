/*
 * Stream helpers: closing without throwing, and downloading a url into a file.
 */
package com.cp.ok.main.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class IOUtils {
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	/** Saves url into file; false, with no file left, when it could not be had whole. */
	public static boolean download(String url, File file) {
		boolean ok = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies 8192-byte chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			ok = true;
		} catch (IOException e) {
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			// Any IOException leaves ok false, so a partly written file is deleted and callers
			// never see a truncated download.
			if (!ok) {
				file.delete();
			}
		}
		return ok;
	}
}
