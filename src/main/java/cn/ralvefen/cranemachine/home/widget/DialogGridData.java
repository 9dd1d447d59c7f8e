/*
 * Holds a drawable resource id and a display text, both fixed at construction and read back only
 * through the two getters.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.support.annotation.DrawableRes;

/**
 * One cell of SelectGrideDialog: an icon and its name.
 */
public class DialogGridData {

    private final int mImg;
    private final CharSequence mName;

    public DialogGridData(@DrawableRes int img, CharSequence name) {
        mImg = img;
        mName = name;
    }

    public int getImg() {
        return mImg;
    }

    public CharSequence getName() {
        return mName;
    }
}
