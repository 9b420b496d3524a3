/*
 * Shared constants: the release and test server base URLs, login-type tags, the HTTP success
 * status, message codes and name-authentication flags.
 */
package com.lorriria.sdk.contents;

public class ModoContents {
    public final static String BASE_URL = "https://sdk-official.example/";

    public final static String TEXT_BASE_URL = "http://sdk-test.example/";

    public static final String LOGIN_TYPE_MODO = "modo";
    public static final String LOGIN_TYPE_WX = "wx";
    public static final String LOGIN_TYPE_GG = "gg";
    public static final String LOGIN_TYPE_FB = "fb";
    public static final String ANONYMOUS_USER = "anonymous_user";

    /**
     * Compared with the HTTP status code of Retrofit responses.
     */
    public final static int NET_SUCCESS_CODE = 200;

    public static final int CLOSE_WINDOW = 100001;
    public static final int SHOW_MSG = 100002;
    public static final int LOGIN_SUCCESS = 100003;
    public static final int AUTH_SUCCESS = 100004;
    public static final int AUTH_FAIL = 100005;
    public static final int RELOAD = 100006;

    /**
     * Values of a user's name-auth state; ModoUtil.authen treats NAME_AUTH_NONE as not yet
     * authenticated.
     */
    public final static int NAME_AUTH_NONE = 0;
    public final static int NAME_AUTH_HAS = 1;
}
