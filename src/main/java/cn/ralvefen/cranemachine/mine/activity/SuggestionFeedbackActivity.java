/*
 * Shows a feedback screen whose hint is the feedback_hint format string filled with the stored
 * user ID, read once when the screen opens. Nothing is sent from here; the screen only shows text
 * and exits from the title bar.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * Where to send feedback, with the user's ID to quote.
 */
public class SuggestionFeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_suggestion_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titleBar)).leftExit(this);
        ((TextView) findViewById(R.id.tv_feedback_hint)).setText(getString(R.string.feedback_hint, UserHelper.get().getId()));
    }
}
