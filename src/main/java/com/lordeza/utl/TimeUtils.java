/*
 * Gives the current time as a new Date on each call.
 */
package com.lordeza.utl;

import java.util.Date;

public final class TimeUtils {
	public static Date now() {
		return new Date();
	}
}
