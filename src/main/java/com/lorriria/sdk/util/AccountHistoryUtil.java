/*
 * Keeps the login history in memory and stores it as one JSON string under HISTORY_KEY. The list
 * is read from SPUtil once, when the instance is built, and is then changed by addToHistory.
 * Nothing is written back until saveHistory is called, so callers must call it after adding.
 * getHistory returns the live list object, not a copy.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorriria.sdk.bean.ModoUserList;
import com.lorriria.sdk.bean.ModoUserinfo;

import java.util.Iterator;

/**
 * 历史登录账号: 保存在SPUtil中的JSON, 最近登录的在前, 每个账号名只保留一条
 */
public class AccountHistoryUtil {
    private static final String HISTORY_KEY = "modo_account_history";
    private static AccountHistoryUtil mInstance;
    private final Context mContext;
    private final Gson mGson = new Gson();
    private ModoUserList mUserList;

    private AccountHistoryUtil(Context context) {
        mContext = context;
        // SPUtil returns "" for a missing key, so a first run skips parsing; a stored JSON null
        // also ends with an empty list.
        String json = SPUtil.getInstance(context).getString(HISTORY_KEY);
        if (!TextUtils.isEmpty(json)) {
            mUserList = mGson.fromJson(json, ModoUserList.class);
        }
        if (mUserList == null) {
            mUserList = new ModoUserList();
        }
    }

    public static synchronized AccountHistoryUtil getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The application context is kept so the singleton holds no activity; a different
        // application context rebuilds the instance and rereads storage.
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new AccountHistoryUtil(app);
        }
        return mInstance;
    }

    /**
     * The list the login form shows; addToHistory changes this same list.
     */
    public ModoUserList getHistory() {
        return mUserList;
    }

    /**
     * Puts the account first, replacing an earlier entry with the same name.
     */
    public void addToHistory(String name, String pwd, ModoUserinfo user) {
        // Every entry with the same name is removed, not just the first. Example: history [b, a,
        // c] plus a gives [a, b, c]. name must not be null.
        Iterator<ModoUserinfo> iterator = mUserList.userList.iterator();
        while (iterator.hasNext()) {
            if (name.equals(iterator.next().getUsername())) {
                iterator.remove();
            }
        }
        user.setUsername(name);
        user.setPassword(pwd);
        mUserList.userList.add(0, user);
    }

    public void saveHistory() {
        SPUtil.getInstance(mContext).putString(HISTORY_KEY, mGson.toJson(mUserList));
    }
}
