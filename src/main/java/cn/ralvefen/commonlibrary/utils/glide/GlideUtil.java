/*
 * Gives Glide request managers bound to a context, and a loader that shows an image cropped to a
 * circle.
 */
package cn.ralvefen.commonlibrary.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideUtil {

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    /** Loads url into imageView, cropped to a circle. */
    public static void loadCircleImg(final Context context, String url, ImageView imageView) {
        // asBitmap delivers a Bitmap so that setResource can wrap it; centerCrop first fills the
        // view's bounds.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap is wrapped in a drawable marked circular, so it is clipped to a
                // circle when drawn; its pixels are not copied.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                // view is the ImageView handed to the target.
                view.setImageDrawable(circle);
            }
        });
    }
}
