/*
 * Exposes one custom permission name string as a constant inside a nested permission class.
 */
package com.xx.evmenia;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.xx.evmenia.permission.JPUSH_MESSAGE";
	}
}
