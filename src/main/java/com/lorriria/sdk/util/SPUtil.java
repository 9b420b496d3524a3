package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储(SharedPreferences)
 */
public class SPUtil {
    private static final String SP_NAME = "modo_sdk";
    private static SPUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application context gets a fresh one.
     */
    public static synchronized SPUtil getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new SPUtil(app);
        }
        return mInstance;
    }

    /**
     * Returns "" for a key never set, so callers may call equals on the result.
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }
}
