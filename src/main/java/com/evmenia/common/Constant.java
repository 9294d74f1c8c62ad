package com.evmenia.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared switches and the side menu's entries.
 */
public class Constant {

    /** While true, a CustomViewPager leaves touches to its children. */
    public static boolean ISITEMSCROLL = false;

    /**
     * The side menu's rows, in display order: each a map with "menuId" (what a tap does) and
     * "menuName".
     */
    public static List getSlidingMenuList() {
        String[][] rows = {{"1", "我的"}, {"2", "我的约吧"}, {"3", "密码登录"}, {"4", "验证码登录"},
                {"5", "意见反馈"}, {"6", "退出"}};
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String[] row : rows) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("menuId", row[0]);
            map.put("menuName", row[1]);
            list.add(map);
        }
        return list;
    }
}
