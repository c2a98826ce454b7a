package galmevel.base.util;

import java.io.UnsupportedEncodingException;

/**
 * Standard Base64 alphabet with '=' padding and no line breaks in the output.
 */
public final class Base64Util {

	private static final String LINE_SEPARATOR = System
			.getProperty("line.separator");
	private static char[] ALPHABET;
	private static byte[] DECODE_TABLE;

	static {
		// Populate the alphabet and decode table arrays.
		ALPHABET = new char[64];

		byte alphabetNumIndex = 0;
		for (char AlphabetChar = 'A'; AlphabetChar <= 'Z'; ++AlphabetChar)
		{
			ALPHABET[alphabetNumIndex]=AlphabetChar;
			alphabetNumIndex++;
		}
		for (char AlphabetCharSecond = 'a'; AlphabetCharSecond <= 'z'; ++AlphabetCharSecond)
		{
			ALPHABET[alphabetNumIndex]=AlphabetCharSecond ;
			alphabetNumIndex++;
		}

		for (char AlphabetCharThird = '0'; AlphabetCharThird <= '9'; ++AlphabetCharThird)
			{
				ALPHABET[alphabetNumIndex]=AlphabetCharThird;
				alphabetNumIndex++;
			}

		ALPHABET[alphabetNumIndex]='+';
		alphabetNumIndex++;
		ALPHABET[alphabetNumIndex]='/';
			
		// Build the Base64 decoding table.
		DECODE_TABLE = new byte[128];
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = (byte) (-1);
		}
		for (int decodeNumIndex = 0; decodeNumIndex < 64; decodeNumIndex++) {
			DECODE_TABLE[ALPHABET[decodeNumIndex]] = (byte) decodeNumIndex;
		}
	}

	public static String encode(final String inString)
			throws UnsupportedEncodingException {
		// Text is encoded as UTF-8 bytes; a null input throws NullPointerException.
		byte[] inBytes = inString.getBytes("UTF-8");
		// Convert the input bytes to a string of Base64 characters.
		return new String(encodeBytes(inBytes, inBytes.length));
	}

	private static char[] encodeBytes(byte[] array_byte, int int_arraysize) {

		// Number of output characters that carry data; the rest is '=' padding.
		int int_dataLength = (int_arraysize * 4 + 2) / 3;
		int int_arrayPointer = 0;
		// Output is always a multiple of 4. Example: 4 bytes give int_dataLength (16+2)/3 = 6 and
		// an 8-char array, so the last two chars are '='.
		char[] char_encodedBytes = new char[int_arraysize % 3 == 0 ? int_arraysize
				/ 3 * 4
				: ((int_arraysize / 3) + 1) * 4];
		int[] base64Characters = new int[3];

		int end = 0 + int_arraysize;
		int i = 0;

		// Until we run out, encode bytes in groups of 3.
		while (i < end) {

			// Read three bytes from the input array. If we reach the end in the
			// middle of these groups, fill in the missing bytes with zeros.
			base64Characters[0] = array_byte[i++] & 0xff;

			base64Characters[1] = i < end ? (array_byte[i++] & 0xff) : 0;

			base64Characters[2] = i < end ? (array_byte[i++] & 0xff) : 0;

			char_encodedBytes[int_arrayPointer + 0] = ALPHABET[base64Characters[0] >>> 2];
			char_encodedBytes[int_arrayPointer + 1] = ALPHABET[((base64Characters[0] & 3) << 4)
					| (base64Characters[1] >>> 4)];
			char_encodedBytes[int_arrayPointer + 2] = int_arrayPointer + 2 < int_dataLength ? ALPHABET[((base64Characters[1] & 0xf) << 2)
					| (base64Characters[2] >>> 6)]
					: '=';
			char_encodedBytes[int_arrayPointer + 3] = int_arrayPointer + 3 < int_dataLength ? ALPHABET[base64Characters[2] & 0x3f]
					: '=';
			int_arrayPointer += 4;
		}
		return char_encodedBytes;
	}

	/**
	 * Input length must be a multiple of 4, with no whitespace. The decoded bytes are read as
	 * UTF-8.
	 */
	public static String decode(String inString)
			throws UnsupportedEncodingException {
		return new String(decodeChars(inString.toCharArray(), inString
				.toCharArray().length), "UTF-8");
	}

	private static byte[] decodeChars(char[] base64Chars, int length) {

		byte[] decodedBytes;

		if (length % 4 != 0) {
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");
		}

		// How many padding byte '=' are at the end of the given Base64 data?
		while (length > 0 && base64Chars[length + 0 - 1] == '=') {
			--length;
		}

		// Calculate how many bytes we'll be returning.
		int outLength = (length * 3) / 4;
		// Example: "TWE=" is 3 chars after stripping padding, so outLength = 9/4 = 2 bytes.
		decodedBytes = new byte[outLength];

		// Decode all the chars.
		for (int inIndex = 0, outIndex = 0, end = 0 + length; inIndex < end;) {
			// Get the next 4 chars, convert to 6 bit values and generate the 3
			// deciphered bytes.

			char chars[] = new char[4];

			chars[0] = base64Chars[inIndex++];
			chars[1] = base64Chars[inIndex++];
			// 'A' maps to 0, so missing trailing chars add zero bits; bytes past outLength are
			// never written.
			chars[2] = inIndex < end ? base64Chars[inIndex++] : 'A';
			chars[3] = inIndex < end ? base64Chars[inIndex++] : 'A';
			// This range check must come first, since DECODE_TABLE has only 128 entries.
			if (chars[0] > 127 || chars[1] > 127 || chars[2] > 127
					|| chars[3] > 127) {
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			}

			byte bytes[] = new byte[4];
			bytes[0] = DECODE_TABLE[chars[0]];
			bytes[1] = DECODE_TABLE[chars[1]];
			bytes[2] = DECODE_TABLE[chars[2]];
			bytes[3] = DECODE_TABLE[chars[3]];
			if (bytes[0] < 0 || bytes[1] < 0 || bytes[2] < 0 || bytes[3] < 0) {
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			}
			int b0 = (bytes[0] << 2) | (bytes[1] >>> 4);
			int b1 = ((bytes[1] & 0xf) << 4) | (bytes[2] >>> 2);
			int b2 = ((bytes[2] & 3) << 6) | bytes[3];

			decodedBytes[outIndex++] = (byte) b0;
			if (outIndex < outLength) {
				decodedBytes[outIndex++] = (byte) b1;
			}
			if (outIndex < outLength) {
				decodedBytes[outIndex++] = (byte) b2;
			}
		}

		return decodedBytes;
	}

}
