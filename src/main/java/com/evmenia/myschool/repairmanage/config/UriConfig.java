/*
 * Holds the relative request paths for the repair feature as string constants. They cover lookups
 * of repair category and of location by building, floor and room. They also cover paths acting on
 * a repair order by its number, evaluation and timeout-message paths, and list and detail paths
 * for the reporting side and for the repairing side. The rest are paths to insert or update a
 * repair, check its read state and fetch update details.
 */
package com.evmenia.myschool.repairmanage.config;

/** 维修功能 - uri配置 */
public class UriConfig {

    /** 获取 - 报修分类 */
    public static final String GET_REPAIR_TYPE = "/repairapi/get_repairs_class_list";

    /** 获取 - 报修地点 - 楼栋 */
    public static final String GET_REPAIR_ADDR_BUILD = "/repairapi/get_repairs_bulid_list";

    /** 获取 - 报修地点 - 楼层 */
    public static final String GET_REPAIR_ADDR_FLOOR = "/repairapi/get_repairs_floor_list";

    /** 获取 - 报修地点 - 宿舍号 */
    public static final String GET_REPAIR_ADDR_PLACE = "/repairapi/get_repairs_place_info";

    public static final String CANLE_REPAIRS_NO = "/repairapi/canle_repairs_no";

    public static final String INSERT_REPAIRS_EVALUATE = "/repairapi/insert_repairs_evaluate";

    public static final String SEND_REPAIRS_TIME_OUT_MESSAGE = "/repairapi/get_repairs_time_out_message";

    public static final String UPDATE_REPAIRS_TIME_OUT_MESSAGE = "/repairapi/update_repairs_time_out_message";

    /** 获取 - 报修方 */
    public static final String GET_REPAIRS_LIST_USER = "/repairapi/get_repairs_list_user";

    /**
     * Detail path for the reporting side; it pairs with GET_REPAIRS_LIST_USER above.
     */
    public static final String GET_REPAIRS_DETAIL_USER = "/repairapi/get_repairs_detail_user";

    public static final String INSERT_OR_UPDATE_REPAIRS = "/repairapi/insert_or_update_repairs";

    public static final String GET_IS_READ_REPAIR_MESSAGE = "/repairapi/get_is_read_repair_message";

    /** 获取 - 维修方 */
    public static final String GET_REPAIRS_LIST_ADMIN = "/repairapi/get_repairs_list_admin";

    /**
     * Detail path for the repairing side; it pairs with GET_REPAIRS_LIST_ADMIN above.
     */
    public static final String GET_REPAIRS_DETAIL_ADMIN = "/repairapi/get_repairs_detail_admin";

    public static final String GET_REPAIRS_UPDATE_DETAIL = "/repairapi/get_repairs_update_detail";

}
