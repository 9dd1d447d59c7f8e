/*
 * One static helper that casts only when the drawable really is an AnimationDrawable.
 */
package cn.ralvefen.cranemachine.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class FrameAniUtil {

    /** Starts or stops a frame animation; other drawables are left alone. */
    public static void switchAnime(Drawable drawable, boolean start) {
        // instanceof is false for null, so a null drawable is ignored like any other type.
        if (drawable instanceof AnimationDrawable) {
            if (start) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}
