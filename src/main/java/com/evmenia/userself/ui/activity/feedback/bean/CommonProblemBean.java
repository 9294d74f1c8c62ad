/*
 * Holds one common question's ID, title and content as plain get/set properties, each null until
 * set.
 */
package com.evmenia.userself.ui.activity.feedback.bean;

/**
 * 常见问题Bean: one row of /aboutUserCherk/queryQuestInfo; ProblemDetails fetches its content by
 * questId.
 */
public class CommonProblemBean {

	private String questId;
	private String questTitle;
	private String questContent;

	public String getQuestId() {
		return questId;
	}
	public void setQuestId(String questId) {
		this.questId = questId;
	}
	public String getQuestTitle() {
		return questTitle;
	}
	public void setQuestTitle(String questTitle) {
		this.questTitle = questTitle;
	}
	public String getQuestContent() {
		return questContent;
	}
	public void setQuestContent(String questContent) {
		this.questContent = questContent;
	}
}
