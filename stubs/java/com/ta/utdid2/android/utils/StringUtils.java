// Stand-in for the device-id library's StringUtils (com.ta.utdid2.android.utils), which no
// registry serves: the text helper the evaluation screens call.
package com.ta.utdid2.android.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
