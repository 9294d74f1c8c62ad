/*
 * An empty class with only a no-argument constructor and no members.
 */
package com.evmenia.myschool.share.config;

public class Uriconfig
{
	public Uriconfig()
	{
		
	}
}
