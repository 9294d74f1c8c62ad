/*
 * Serializable pair of a title and a number, both held as strings.
 */
package com.evmenia.userself.entity.growth;

import java.io.Serializable;

public class Item implements Serializable {
	public String title;
	public String number;
}
