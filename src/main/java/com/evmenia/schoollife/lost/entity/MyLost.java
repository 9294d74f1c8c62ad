/*
 * Serializable record made only of public String fields, which lets it travel through Intent
 * extras or a Bundle in one piece.
 */
package com.evmenia.schoollife.lost.entity;

import java.io.Serializable;

public class MyLost implements Serializable{
	public String pid;
	public String did;
	public String uname;
	public String card;
	public String uphone;
	public String ptime;
	public String stype;
	public String pdescribe;
	public String btype;
	public String pname;
	public String address;
	public String price;
	public String pdata;
	public String pcount;
	public String bz;
	public String bcount;
	
}
