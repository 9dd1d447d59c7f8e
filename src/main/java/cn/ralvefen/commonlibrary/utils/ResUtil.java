/*
 * Keeps the application context from init so strings can be looked up anywhere; a call before init
 * throws a NullPointerException.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Resources without a Context at hand. init(Context) once, in the Application.
 */
public class ResUtil {

    private static Context sContext;

    public static void init(Context context) {
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive.
        sContext = context.getApplicationContext();
    }

    public static String getString(@StringRes int id) {
        return sContext.getString(id);
    }

    public static String getString(@StringRes int id, Object... args) {
        return sContext.getString(id, args);
    }
}
