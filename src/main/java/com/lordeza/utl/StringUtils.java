/*
 * Treats both null and "" as empty; a string of spaces is not empty.
 */
package com.lordeza.utl;

public final class StringUtils {
	public static Boolean isEmpty(String value) {
		return value == null || value.equalsIgnoreCase("");
	}
}
