/*
 * Stand-in for com.youth.banner's Banner: a FrameLayout holding a ViewPager with one ImageView per
 * item, filled by the ImageLoader. update(items) (re)builds the pages and (re)starts the auto-turn
 * to the next page every delay time; a click on a page calls OnBannerClick(its position).
 * getPage and getCurrentItem let tests click and read pages.
 */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager mViewPager;
    private final List<ImageView> mPages = new ArrayList<>();
    private int mDelayTime = 2000;
    private boolean mScrollable = true;
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // Wraps from the last page straight back to the first with a visible jump; the
                // library pads its pager with copies at both ends to loop without one.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Touching doesn't pause the auto-turn here, unlike the library, which stops it on a press
        // and restarts it on release.
        mViewPager.setOnTouchListener((v, event) -> !mScrollable);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setViewPagerIsScroll(boolean isScroll) {
        mScrollable = isScroll;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    public void update(List<?> items) {
        removeCallbacks(mTurn);
        mPages.clear();
        for (int i = 0; i < items.size(); i++) {
            ImageView page = mImageLoader.createImageView(getContext());
            final int position = i;
            page.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            mImageLoader.displayImage(getContext(), items.get(i), page);
            mPages.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        postDelayed(mTurn, mDelayTime);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public ImageView getPage(int position) {
        return mPages.get(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
