/*
 * Computes a lowercase hex MD5 digest of a string's UTF-8 bytes.
 */
package com.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class HashUtil {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制，例如 "abc" 得到 900150983cd24fb0d6963f7d28e17f72。
	 */
	public static String hash(String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff maps negative bytes to 0–255 and %02x pads, so each byte gives
			// exactly two characters; for example -1 gives ff and 10 gives 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
