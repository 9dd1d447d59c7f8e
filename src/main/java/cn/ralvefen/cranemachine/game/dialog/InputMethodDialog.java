/*
 * Chat input dialog anchored to the bottom of the screen, with a row of quick phrases; tapping a
 * phrase puts it in the input box. Sending passes the trimmed text to the listener, then clears
 * the box and closes the dialog.
 */
package cn.ralvefen.cranemachine.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;

import java.util.List;

/**
 * 聊天输入框，上方一排快捷语，点快捷语填入输入框
 */
public class InputMethodDialog extends Dialog {
    private final EditText mEtInput;
    private final LinearLayout mLayoutTags;
    private OnTextSendListener mListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputMethodDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_input_method);
        // Bottom gravity, full width and wrap-content height put the dialog across the bottom
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to be shown when the dialog window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEtInput = findViewById(R.id.et_input);
        mLayoutTags = findViewById(R.id.layout_tags);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is ignored; with no listener set, pressing
                // send also does nothing, and the text and dialog both stay.
                String text = mEtInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && mListener != null) {
                    mListener.onTextSend(text);
                    // Clearing the box means a reused dialog opens empty.
                    mEtInput.setText("");
                    dismiss();
                }
            }
        });
    }

    /**
     * @param tags 为null时不显示快捷语
     */
    public void setTags(List<String> tags) {
        // Old phrase views are removed first, so each call replaces the row instead of adding to
        // it.
        mLayoutTags.removeAllViews();
        if (tags == null) {
            return;
        }
        for (final String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            // These padding values are raw pixels, not dp.
            tv.setPadding(0, 8, 0, 8);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the whole input text rather than inserting at the cursor.
                    mEtInput.setText(tag);
                    // Puts the cursor after the inserted phrase.
                    mEtInput.setSelection(tag.length());
                }
            });
            mLayoutTags.addView(tv);
        }
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        mListener = listener;
    }
}
