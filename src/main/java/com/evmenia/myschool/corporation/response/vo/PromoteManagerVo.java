package com.evmenia.myschool.corporation.response.vo;


/**
 * The answer to a write (join, leave, promote, demote, remove, approve, save): whether it worked and a message.
 */
public class PromoteManagerVo {
	private String message;
	private boolean isSuccess;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
