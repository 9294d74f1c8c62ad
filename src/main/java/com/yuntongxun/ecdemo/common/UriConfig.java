/*
 * Holds relative API paths, each beginning with a slash, as string constants.
 */
package com.yuntongxun.ecdemo.common;

/**
 * description : URL 存放类
 */

public class UriConfig {
	 public static final String GET_ClASS = "/appapi/queryUsers";
	 public static final String GET_GROUP_MEMBERS_INFO = "/Dating/queryUsersTeamMembers";
}
