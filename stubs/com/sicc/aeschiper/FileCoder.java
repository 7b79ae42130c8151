package com.sicc.aeschiper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's AES library, which can't be had: AES/CBC with a random IV stored in
 * front of the cipher text. The key is the SHA-256 of the system property "aeschiper.key"; no key
 * is built in, so nothing is encrypted or decrypted while it is unset.
 */
public class FileCoder {
	private static final int IV_LENGTH = 16;

	public static byte[] encrypt_file(byte[] data) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return out;
	}

	public static byte[] decrypt_file(byte[] data) throws GeneralSecurityException {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		String key = System.getProperty("aeschiper.key");
		if (key == null || key.isEmpty()) {
			throw new InvalidKeyException("system property aeschiper.key is not set");
		}
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
