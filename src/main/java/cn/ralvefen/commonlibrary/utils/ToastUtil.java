/*
 * Shows short toasts, either freely stacking or one at a time through a shared reference to the
 * last one shown.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sOneToast;

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** One toast at a time: a new message replaces the one still showing. */
    public static void showOne(Context context, String msg) {
        if (sOneToast != null) {
            sOneToast.cancel();
        }
        // The application context keeps the held toast from holding on to the calling activity.
        sOneToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sOneToast.show();
    }
}
