package com.lorriria.driverlibrary.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;

/**
 * 调试控制台日志：写入系统日志，并保留最近的日志供调试控制台查看
 */
public class ConsoleLogUtil {
    private static final String TAG = "ConsoleLog";
    /**
     * Once the 201st line is added, the oldest is dropped, keeping exactly 200.
     */
    private static final int MAX_LINES = 200;
    private static final LinkedList<String> sLines = new LinkedList<>();

    public static void logI(String msg) {
        Log.i(TAG, msg);
        add("I " + msg);
    }

    /**
     * @param msg  日志内容
     * @param tag  所属流程，如 login
     * @param code 流程内的编号
     */
    public static void logI(String msg, String tag, int code) {
        Log.i(TAG, tag + "[" + code + "] " + msg);
        add("I " + tag + "[" + code + "] " + msg);
    }

    public static void logE(String msg, String tag, int code) {
        Log.e(TAG, tag + "[" + code + "] " + msg);
        add("E " + tag + "[" + code + "] " + msg);
    }

    /** 控制台内容，最新的在最后 */
    public static synchronized String getLogs() {
        return TextUtils.join("\n", sLines);
    }

    /**
     * add and getLogs are both synchronized on the class, so lines logged from several threads
     * cannot change the list while it is being joined.
     */
    private static synchronized void add(String line) {
        sLines.add(line);
        if (sLines.size() > MAX_LINES) {
            sLines.removeFirst();
        }
    }
}
