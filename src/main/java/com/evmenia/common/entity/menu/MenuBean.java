package com.evmenia.common.entity.menu;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so field changes alter the default id.
 */
public class MenuBean implements Serializable{
    public String addCard;//                 添加人卡号
    public String iconUrl;//": "菜单ICON（没有传 icon）"
    public String addDate;//": "2017-05-31 11:30:48",     添加日期
    public String iosParam;//": 菜单ios 点击地址,
    public String status;//": 1,                          状态：0删除,1启用,2禁用,3未启用
    public String editTime;//": "2017-05-31 11:30:48",    编辑时间
    public String typePcode;//": 9E466E12BFEE438FB7964E6426A66621,一级菜单
    public String menuId;//": 04A8C8D7FFDA440ABE175014A612E0C2,  菜单id
    public String userType;//": 1,                       用户类型
    /**
     * num is a String. Sorting it as text puts "10" before "2".
     */
    public String num;//": 1, 排序
    public String sn;//": null,                           二次分方标识
    public String menuName;//": "接口菜单名2",              菜单名
    public String modelCode;
    public String userStatus;//                            是否置顶
    public String userCard;//": null,                      置顶个人已置顶卡号
    public String androidParam;//             菜单 android 点击地址
    public String menuDesc;//": null,                     菜单描述
    public String editCard;//                编辑卡号
    public String userMenuId;
    public String icon;
}
