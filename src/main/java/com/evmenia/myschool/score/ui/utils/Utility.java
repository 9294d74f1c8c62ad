package com.evmenia.myschool.score.ui.utils;

/**
 * Chart axis helper.
 */
public class Utility {

	/**
	 * The power of ten of a value's leading digit: 100 gives 2, 35 gives 1, 0.5 gives -1; 0 gives 0.
	 */
	public static int getScale(float value) {
		if (value == 0) {
			return 0;
		}
		return (int) Math.floor(Math.log10(Math.abs(value)));
	}
}
