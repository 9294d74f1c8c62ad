/*
 * Process-wide static state: one shared mutable Activity list and num starting at 4.
 */
package com.evmenia.schoollife.trading.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用于主界面切换页面，记录前四层APP的Activity
 */
public class PublicWay {
	public static int num = 4;

	public static List<Activity> activityList = new ArrayList<Activity>();
}
