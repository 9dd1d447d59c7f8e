/*
 * Sends messages at error, warning and info levels, all under one fixed tag.
 */
package cn.ralvefen.commonlibrary.utils;

import android.util.Log;

/**
 * Logs under one tag.
 */
public class LogPlus {

    private static final String TAG = "cranemachine";

    public static void e(String msg) {
        // String.valueOf logs a null msg as the text "null" instead of passing null on.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
