/*
 * Holds the endpoint path strings for the volunteer side of the welcome flow; the activities pass
 * one to each NetParam along with a request code, and the shared handler uses that code to tell
 * the replies apart.
 */
package com.evmenia.myschool.welcomemodule.volunteer.config;

/**
 * Contains only public static final strings, which callers read by class name.
 */
public class UriConfig {
	/**
	 * 获取学生实时迎新状态表
	 */
   public static final String GET_REMOTE_WELCOME_STATUS_LIST = "/welcomebaseapi/get_remote_welcome_status_list";
	
   /**	获取志愿者信息****/
   public static final String GET_MY_VOLUNTTER_INFO = "/welcomeintegratedapi/get_my_voluntter_info";
   /**	通过志愿者获取新生名单	**/
   public static final String GET_STUDENT_LIST_BY_VOLUNTTER = "/welcomeintegratedapi/get_student_list_by_voluntter";
   /**	获取新生详细信息（志愿者）	**/
   public static final String GET_STUDENT_HEAD_DETAIL_INFO = "/welcomeintegratedapi/get_student_head_detail_info";
   /**	获取新生的迎新类型信息（志愿者）	**/
   public static final String GET_ARRIVE_SCHOOL_TYPE_INFO = "/welcomeintegratedapi/get_arrive_school_type_info";
   /**	志愿者修改新生报到信息	**/
   public static final String UPDATE_STUDENT_REPORT_BY_VOLUNTTER = "/welcomeintegratedapi/update_student_report_by_voluntter";
}
