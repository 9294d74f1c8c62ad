package com.evmenia.myschool.welcomemodule.student.entity;

import java.util.List;

/**
 * Whether the number choice is shown (isShow) and the volunteers who hand out the cards.
 */
public class PhoneChooseResultBean {
	public String isShow;
	public List<PhoneVolunteerBean> volunteerList;
}
