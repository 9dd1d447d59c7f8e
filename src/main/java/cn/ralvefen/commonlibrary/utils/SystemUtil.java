/*
 * Reads the app's version name from its own package record, with an empty string when that lookup
 * fails.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /** The app's versionName, "" if the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra sections; the version name is in the basic record.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
