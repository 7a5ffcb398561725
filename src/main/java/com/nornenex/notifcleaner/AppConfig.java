/*
 * Holds a single compile-time debug flag, set to false.
 */
package com.nornenex.notifcleaner;

public final class AppConfig {
	public static final boolean debug = false;
}
