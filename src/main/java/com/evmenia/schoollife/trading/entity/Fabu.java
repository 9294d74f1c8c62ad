/*
 * Holds a server reply's message and success flag as strings.
 */
package com.evmenia.schoollife.trading.entity;

public class Fabu {
	public String message;
	public String isSuccess;
}
