/*
 * Generates random passwords with SecureRandom: position i draws from character set i mod 4, and a
 * shuffle then hides that pattern.
 */
package com.evtetec.platform.org.util;

import java.security.SecureRandom;

/** 随机密码生成 */
public class PasswordTools {

	private static final String[] CHARS = { "ABCDEFGHJKLMNPQRSTUVWXYZ", "abcdefghijkmnpqrstuvwxyz", "23456789", "!@#$%^&*" };

	private static final SecureRandom RANDOM = new SecureRandom();

	/** 生成指定长度的随机密码, 依次轮流取大写、小写、数字、符号后打乱 */
	public static String getPasswordString(int length) {
		char[] pwd = new char[length];
		for (int i = 0; i < length; i++) {
			// For length 12 each set supplies exactly three characters; for lengths under 4 some
			// sets are absent.
			String set = CHARS[i % CHARS.length];
			pwd[i] = set.charAt(RANDOM.nextInt(set.length()));
		}
		for (int i = length - 1; i > 0; i--) {
			int j = RANDOM.nextInt(i + 1);
			char c = pwd[i]; pwd[i] = pwd[j]; pwd[j] = c;
		}
		return new String(pwd);
	}
}
