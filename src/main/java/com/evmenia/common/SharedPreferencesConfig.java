package com.evmenia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file: the login writes the session here (token, username, zhName,
 * phone, userType, id, ...) and GlobalParams reads it back.
 */
public class SharedPreferencesConfig {

    private static final String FILE_NAME = "evmenia_config";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String getStringConfig(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void saveStringConfig(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }
}
