package com.cyradex.smartapps.cryptingUtil;

import com.cyradex.smartapps.Data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app keeps or sends hidden (passwords, payment data, validators). The text
 * is AES (GCM) under a key derived from Data.Account.KEY_NAME, with a fresh IV in front, written as
 * Base64, so it can stand inside a SOAP string or a preference. decrypt only accepts text made by
 * encrypt and throws on anything else, plain text included.
 */
public class CryptingUtil {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private CryptingUtil() {
	}

	public static String encrypt(String value) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV is used on every call, so the same value encrypts differently each
		// time; ciphertexts cannot be compared for equality.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
		byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
		// The layout is IV (12 bytes), then ciphertext, then the 16-byte tag. A 5-byte value gives
		// 33 bytes, which is 44 Base64 characters.
		byte[] out = new byte[IV_LENGTH + sealed.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decrypt(String value) throws Exception {
		// Non-Base64 text throws IllegalArgumentException.
		byte[] in = Base64.getDecoder().decode(value.trim());
		// The minimum is 28 bytes, which is an empty value. A wrong key or any altered byte makes
		// doFinal throw.
		if (in.length < IV_LENGTH + TAG_BITS / 8)
			throw new IllegalArgumentException("Not an encrypted value");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	/** 128-bit AES key: the first half of the SHA-256 of the key name. */
	private static SecretKeySpec key() throws Exception {
		// Changing KEY_NAME makes every value stored earlier impossible to decrypt.
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest(Data.Account.KEY_NAME.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}
}
