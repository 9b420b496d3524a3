/*
 * Reads device identifiers and checks account and phone input against fixed patterns; the
 * identifier readers return "" instead of null when they fail.
 */
package com.lorriria.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备标识与输入校验
 */
public class CommonUtils {
    //账号只能由字母、数字和下划线组成(长度由调用方校验)
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]+$");
    //大陆手机号: 1开头, 第二位3-9, 共11位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * IMEI, or "" when it cannot be read (no permission, no phone, or API 29+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Any exception, such as a SecurityException when the phone permission is missing, becomes
        // "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * ANDROID_ID, or "" when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMyUUID() {
        // A random UUID with its dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean checkAccount(String account) {
        // Null gives false. Example: "user_01" matches, while "user-01" fails on the dash; length
        // is not checked here.
        return account != null && ACCOUNT.matcher(account).matches();
    }

    public static boolean isMobileNO(String mobile) {
        // Null gives false. An 11-digit number starting with 15 passes, while one starting with 12
        // fails on the second digit.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
