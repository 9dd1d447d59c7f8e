/*
 * Stand-in for Umeng's UMImage: the image a share carries, from a bitmap or a url.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private Bitmap mBitmap;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * The url is dropped, so asBitmap gives null for such an image, unlike Umeng's, which keeps
     * the url.
     */
    public UMImage(Context context, String url) {
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }
}
