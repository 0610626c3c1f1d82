package com.solrinix.usercenter.util;

public class StringUtils {

	/**
	 * True when the string is not null and holds a non-whitespace character.
	 */
	public static boolean hasText(String str) {
		for (int i = 0; str != null && i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
