package com.evmenia.common;

import com.evmenia.common.entity.PersonBean;

/**
 * The logged-in user's values, read from the preferences that the login screens write, and the
 * server's base URL.
 */
public class GlobalParams {

    /** The user info loaded by the main screen after login. */
    public static PersonBean personBean;

    /**
     * The server's base URL; request paths such as "/appapi/login" are relative to it. When null,
     * the string resource server_base_url is used. The host and the tests may assign it.
     */
    public static String serverUrl;

    public static String getServerUrl() {
        if (serverUrl != null) {
            return serverUrl;
        }
        return BaApplication.getContext().getString(R.string.server_base_url);
    }

    private static String get(String key) {
        return SharedPreferencesConfig.getStringConfig(BaApplication.getContext(), key);
    }

    /** The login token sent with each request. */
    public static String getUserPassword() {
        return get("token");
    }

    /** The user's card number. */
    public static String getUserName() {
        return get("username");
    }

    public static String getUserZhName() {
        return get("zhName");
    }

    public static String getId() {
        return get("id");
    }

    public static String getUserPhone() {
        return get("phone");
    }

    public static String getUserType() {
        return get("userType");
    }
}
