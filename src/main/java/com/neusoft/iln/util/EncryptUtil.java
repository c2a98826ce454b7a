/*
 * Encodes bytes to Base64 text with '=' padding, packing three input bytes into one 24-bit value
 * and emitting four 6-bit alphabet indexes. A space is also appended after every fifteen groups,
 * that is after every sixty output characters.
 */
package com.neusoft.iln.util;

public class EncryptUtil {

	// Base64 编码字母表
	private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] buffer) {
		int bufferLength = buffer.length;
		StringBuffer encodeBuffer = new StringBuffer(buffer.length * 3 / 2);
		int mod = 0;
		int i = 0;
		for (int len = 14; i <= bufferLength - 3; i += 3) {
			int buff = (((buffer[i + 0] & 0xFF) << 16)
					| ((buffer[i + 1] & 0xFF) << 8)
					| ((buffer[i + 2] & 0xFF) << 0));

			encodeBuffer.append(ALPHABET[(buff >> 18) & 0x3f]);
			encodeBuffer.append(ALPHABET[(buff >> 12) & 0x3f]);
			encodeBuffer.append(ALPHABET[(buff >> 6) & 0x3f]);
			encodeBuffer.append(ALPHABET[(buff >> 0) & 0x3f]);

			// mod counts groups since the last space; the post-increment compare is true on the
			// fifteenth group, after which mod restarts at 0.
			if (mod++ >= len) { // 每15组插入一个空格
				encodeBuffer.append(" ");
				mod = 0;
			}
		}
		// Two leftover bytes give three characters plus "=", and one gives two plus "=="; a 4-byte
		// input yields one loop group and a 4-character tail, 8 characters in all.
		if (i == bufferLength - 2) { // 剩余两个字节
			int buff = (((buffer[bufferLength - 2] & 0xFF) << 16) | ((buffer[bufferLength - 1] & 0xFF) << 8)) & 0xFFFFFF;
			encodeBuffer.append(ALPHABET[(buff >> 18) & 0x3f]);
			encodeBuffer.append(ALPHABET[(buff >> 12) & 0x3f]);
			encodeBuffer.append(ALPHABET[(buff >> 6) & 0x3f]);
			encodeBuffer.append("=");
		} else if (i == bufferLength - 1) { // 剩余一个字节
			int buff = ((buffer[bufferLength - 1] & 0xFF) << 16) & 0xFFFFFF;
			encodeBuffer.append(ALPHABET[(buff >> 18) & 0x3f]);
			encodeBuffer.append(ALPHABET[(buff >> 12) & 0x3f]);
			encodeBuffer.append("==");
		}
		return encodeBuffer.toString();
	}
}
