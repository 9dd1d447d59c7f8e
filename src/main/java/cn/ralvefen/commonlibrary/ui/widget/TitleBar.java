/*
 * Builds a top bar in code, with a centred title taken from the layout's android:text and a back
 * label pinned to the left edge. A tap on back does nothing until leftExit sets a listener that
 * finishes the given activity.
 */
package cn.ralvefen.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

/**
 * A screen's top bar: a back button on the left and the title (android:text) in the middle.
 */
public class TitleBar extends FrameLayout {

    private final TextView mBack;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asks only for android:text, so index 0 below is its place in this one-entry array;
        // without the attribute the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        // Recycled at once, since the text has already been handed to the title.
        a.recycle();
        title.setTextSize(18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBack = new TextView(context);
        // A fixed id lets other code find the back label with findViewById.
        mBack.setId(R.id.title_bar_back);
        mBack.setText(R.string.title_bar_back);
        mBack.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        mBack.setPadding(padding, 0, padding, 0);
        // Full height plus horizontal padding gives the label a tap area as tall as the bar.
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /** The back button finishes the activity. */
    public void leftExit(final Activity activity) {
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
