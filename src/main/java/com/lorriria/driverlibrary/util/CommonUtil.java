/*
 * Static helpers that read the device locale and detect a screen cutout.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

import java.util.Locale;

public class CommonUtil {

    /**
     * 系统语言编号：1 简体中文，2 繁体中文，3 其他语言
     */
    public static int getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Any non-Chinese language gives 3; zh with country TW, HK or MO, or with script Hant,
        // gives 2; any other zh, such as zh_CN or plain zh, gives 1.
        if (!"zh".equals(locale.getLanguage())) {
            return 3;
        }
        String country = locale.getCountry();
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || "Hant".equals(locale.getScript())) {
            return 2;
        }
        return 1;
    }

    /**
     * 系统语言，如 zh_CN、en_US
     */
    public static String getSysLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // A locale without a country, such as plain "en", gives "en"; with a country it gives
        // "en_US".
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /**
     * 是否刘海屏（Android 9 起由系统给出屏幕缺口）
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            // getRootWindowInsets is null until the decor view is attached, which yields false, so
            // the answer is only meaningful once the window is shown.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
