package com.evmenia.myschool.score.entity;

/**
 * A spinner choice: the key is sent to the server, the value is the label the spinner shows.
 */
public class SpinnerItem {

	private String key = "";
	private String value = "";

	public SpinnerItem() {
	}

	public SpinnerItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
