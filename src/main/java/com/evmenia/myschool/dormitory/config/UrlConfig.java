/*
 * Collects the relative request paths for the dormitory inspection features. These cover building
 * and checker setup, inspection activities, room records, service guides, personal assessments and
 * self-checks. Every value starts with "/dromcheck/" and carries no host, so a base address has to
 * be prepended before a request is made.
 */
package com.evmenia.myschool.dormitory.config;

/**
 * Each field is a static final String literal, so the compiler copies its value into every class
 * that reads it; after a path is edited, the classes using it must be recompiled or they keep the
 * old value.
 */
public class UrlConfig {
    //获取宿舍楼权限
    public static final String STUDENT_DROMList="/dromcheck/getStudentDromList";
    //添加楼栋
    public static final String ADD_HOUSE="/dromcheck/getActivityBlock";
    //添加检查员
    public static final String ADD_CHECKER="/dromcheck/getChecker";
    //开始普查
    public static final String NEW_FUNCTION="/dromcheck/startCheckActivity";
    //开始普查列表
    public static final String HOUSE_CHECKING_OPTIONS="/dromcheck/getCheckActivityIndex";
    //查看列表管理者查看楼栋列表
    public static final String BLOK_LIST="/dromcheck/getBlockAdminList";
    //学生普查列表查看楼栋列表
    public static final String DORMITORY_EXAMINING="/dromcheck/getCheckActivityBlock";
    //老师收到的活动列表
    public static final String TEACHER_RECEIVE="/dromcheck/getReceiveCheckActivity";
    //老师发出的活动列表
    public static final String TEACHER_INITIAOR="/dromcheck/getInitiaorCheckActivity";
    //管理者结束本次普查活动
    public static final String UPDATE_CHECK="/dromcheck/updateCheckActivityStats";
    //管理者查看已提交的楼栋
    public static final String DORMITORY_GATHER="/dromcheck/getCheckActivityStats";
    //管理者查看已提交的楼栋详情
    public static final String CHECK_BLOCK="/dromcheck/getCheckActivityBlockStats";
    //学生查看宿舍面板
    public static final String STUDENT_ROOM="/dromcheck/getStudentDromListByStudentNo";
    //新加一间寝室
    public static final String CHECK_ROOM="/dromcheck/getCheckDromIndex";
    //保存寝室
    public static final String SUBMIT_DROM="/dromcheck/submitStudentDrom";
    //查询寝室
    public static final String QUERY_ROOM="/dromcheck/queryStudentDromInfo";
    //修改寝室
    public static final String UP_STUDENT_DROM="/dromcheck/updateStudentDrom";
    //删除寝室
    public static final String DELETE_DROM="/dromcheck/deleteStudentDrom";
    //查看展开更多
    public static final String ROOM_UP_DETAIL="/dromcheck/getStudentDromAllIndexList";
    //进入寝室查看详情
    public static final String ROOM_DETAIL="/dromcheck/getStudentDromDetail";
    //查看宿舍服务
    public static final String MENU_LIST="/dromcheck/getServiceGuideList";
    //查看服务项目
    public static final String SERVICE_LINK="/dromcheck/getServiceLinkList";
    //查看服务项目的详情
    public static final String SERVICE_GUIDE="/dromcheck/getServiceGuideDetail";
    //学生查看个人考核的完成列表
    public static final String PERSON_ALREADY="/dromcheck/getPersonAlreadySubmitMession";
    //学生查看个人考核
    public static final String PERSONAL_EXAMINE="/dromcheck/getMessioinInfoAndResultIndexById";
    //学生提交考核
    public static final String EXAMINING_MISSION="/dromcheck/submitCheckMission";
    //管理员获取需要自查的列表
    public static final String ADMIN_SELF_CHECK="/dromcheck/getSelfCheckList";
    //管理员显示详情
    public static final String SELFT_EXAMINING="/dromcheck/getSelfCheckDetail";
    //跟新和提交寝室自查
    public static final String SUBMIT_SELF="/dromcheck/submitSelfCheck";
    //删除照片
    public static final String DELETE_SELEF="/dromcheck/deleteSelefCheck";
    //显示照片
    public static final String SHOW_PHOTO="/dromcheck/downAttach";
    //跟新自查
    public static final String UP_DATA_SELF="/dromcheck/updateSelfCheck";
    //查看自查完成情况
    public static final String GET_SELFDETAIL="/dromcheck/getSelfCheckDetailAndAllIndex";
}
