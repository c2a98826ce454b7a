package galmevel.download.impl.m3u8;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class M3u8Parser {

	/**
	 * Parses m3u8 data into its non-comment lines, stopping at the first
	 * empty line.
	 * 
	 * @param data
	 *            the raw m3u8 bytes
	 * @return m3u8 list, or null if the data is null or empty
	 * @throws IOException
	 *             if reading the data fails
	 */
	public static ArrayList<String> parse(byte[] data)
			throws IOException {
		if (data == null || data.length <= 0) {
			return null;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
		String line = null;
		ArrayList<String> lists = new ArrayList<String>();
		// The '#' check is safe because the loop never passes an empty line. Bytes are decoded
		// with the platform default charset.
		while (!TextUtils.isEmpty((line = reader.readLine()))) {
			if (line.charAt(0) == '#') {
				continue;
			} else {
				lists.add(line);
			}
		}
		reader.close();
		bis.close();
		return lists;
	}

}
