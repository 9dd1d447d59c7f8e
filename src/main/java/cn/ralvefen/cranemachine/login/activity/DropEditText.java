/*
 * Inflates its own layout into this vertical column and pairs an EditText with a ListView that the
 * arrow shows and hides. Selection works only after setAdapter: that call binds the account list
 * and installs the handler that copies the chosen mail into the text field, hides the list and
 * notifies the listener.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvefen.cranemachine.R;

/**
 * 输入框加下拉列表：点箭头展开记住的账号，选中一项填入输入框并回调监听。
 */
public class DropEditText extends LinearLayout {

    private final EditText mEditText;
    private final ListView mListView;

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this as root, so the layout's children are found by the lookups below.
        LayoutInflater.from(context).inflate(R.layout.view_drop_edit_text, this);
        mEditText = findViewById(R.id.drop_edit);
        mListView = findViewById(R.id.drop_list);
        findViewById(R.id.drop_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shown = mListView.getVisibility() == VISIBLE;
                // Toggles the list: visible becomes GONE, and hidden becomes VISIBLE only when
                // there are rows. With no adapter or no accounts the count is 0 and it never
                // opens.
                mListView.setVisibility(shown || mListView.getCount() == 0 ? GONE : VISIBLE);
            }
        });
    }

    public void setAdapter(final MailAccountAdapter adapter, final DropEditTexListener listener) {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MailAccountInfo info = adapter.getItem(position);
                // Only the mail is copied; the password reaches the caller inside info.
                mEditText.setText(info.mail);
                mListView.setVisibility(GONE);
                // Called after the list is hidden; listener must be non-null.
                listener.onChange(info);
            }
        });
    }

    /**
     * Returns whatever the field holds, typed or picked from the list.
     */
    public String getValue() {
        return mEditText.getText().toString();
    }
}
