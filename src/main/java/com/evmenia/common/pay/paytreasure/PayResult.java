package com.evmenia.common.pay.paytreasure;

/**
 * Alipay's reply to PayTask.pay, "resultStatus={9000};memo={...};result={...}": its status and
 * its result (each null when the reply lacks it). The result comes last and may itself hold
 * ';' or braces, so it runs to the reply's last '}'.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		int s = rawResult.indexOf("resultStatus={");
		if (s >= 0) {
			int from = s + "resultStatus={".length();
			int end = rawResult.indexOf('}', from);
			if (end >= 0) {
				resultStatus = rawResult.substring(from, end);
			}
		}
		// With a ';' put in front, the index of ";result={" is that of "result={" in the reply.
		int r = (";" + rawResult).indexOf(";result={");
		if (r >= 0) {
			int from = r + "result={".length();
			int end = rawResult.lastIndexOf('}');
			if (end >= from) {
				result = rawResult.substring(from, end);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
