/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * text through EncryptUtil.encode, so the output carries that encoder's space after every sixty
 * characters. The key and IV are taken from the raw bytes of the given strings.
 */
package com.neusoft.iln.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

	/**
	 * 3DES加密
	 * 
	 * @param data
	 * @param accessKey
	 * @param initialVector
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encrypt(String data, String accessKey,
			String initialVector) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// getBytes here uses the platform default charset; DESedeKeySpec needs at least 24 bytes,
		// throws InvalidKeyException with fewer, and uses only the first 24.
		DESedeKeySpec keySpec = new DESedeKeySpec(accessKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(keySpec);

		// 初始化加密
		Cipher ecipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The IV must be exactly 8 bytes, the DESede block size, or init throws
		// InvalidAlgorithmParameterException.
		ecipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(
				initialVector.getBytes()));

		// The plaintext is always UTF-8 encoded, unlike the key and IV; padding makes the
		// ciphertext a multiple of 8 bytes.
		byte[] bytes = ecipher.doFinal(data.getBytes("utf-8"));

		// Base64编码字符串
		String encode = EncryptUtil.encode(bytes);

		return encode;
	}
}
