/*
 * Scans the string once, turning each %uXXXX into one char from four hex digits and each %XX into
 * one from two, and copying anything else unchanged; null comes back as null.
 */
package com.dalvarix.util.mq;

/**
 * JavaScript's unescape: %XX and %uXXXX become the characters they stand for.
 */
public class EscapeUnescape {

	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			// The %u form is tried first, and with fewer than four hex digits after it, the 'u'
			// fails the two-digit check, so the '%' is copied as is.
			if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
				out.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(src, i + 1, 2)) {
				out.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static boolean isHex(String s, int from, int count) {
		// Bounds are checked first, so a short tail reads as not hex instead of running past the
		// end.
		if (from + count > s.length()) {
			return false;
		}
		for (int i = from; i < from + count; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
