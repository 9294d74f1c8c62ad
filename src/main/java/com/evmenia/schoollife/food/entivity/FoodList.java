/*
 * One comment row, filled by FoodHotDetailActivity from the comment list response; its score is a
 * String here.
 */
package com.evmenia.schoollife.food.entivity;

public class FoodList {
	public String id;
	public String zhName;
	public String csId;
	public String csgMsg;
	public String addTime;
	public String userId;
	public String avatarUrl;
	public String nickName;
	public String csgScore;
	public String card;
	public String createtime;


}
