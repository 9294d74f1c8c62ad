package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * One registration step of a student, as the status list replies: redirectPage is a JSON text naming the step's screen (keys andorid, pageType); scheduleStatus "3" is done; isNext 0 blocks the step.
 */
public class ScheduleModel {
	private String flowId;
	private String flowName;
	private String scheduleStatus;
	private String redirectPage;
	private int isNext;

	public String getFlowId() {
		return flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public String getRedirectPage() {
		return redirectPage;
	}

	public int getIsNext() {
		return isNext;
	}
}
