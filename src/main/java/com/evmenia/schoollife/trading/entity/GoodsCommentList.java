/*
 * One comment record: commenter profile, text, time added, plus user, item and comment ids.
 */
package com.evmenia.schoollife.trading.entity;

public class GoodsCommentList {
	public String avatarUrl;
	public String nickName;
	public String card;
	public String zhName;
	public String commentInfo;
	public String addTime;
	public String otherUserId;
	public String goodsId;
	public String commentId;
}
