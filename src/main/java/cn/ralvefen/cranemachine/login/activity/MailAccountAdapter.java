/*
 * Loads the remembered accounts once from the default preferences as a JSON array, serves them to
 * the list, and rewrites the whole array on every addAccount. Rows are plain simple_list_item_1
 * views showing only the mail.
 */
package cn.ralvefen.cranemachine.login.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.PrefUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 登录成功过的邮箱账号，保存在本机，最近的在前。
 */
public class MailAccountAdapter extends BaseAdapter {

    /**
     * Preference key holding the JSON array of MailAccountInfo.
     */
    private static final String MAIL_ACCOUNTS = "mail_accounts";

    private final Context mContext;
    private final List<MailAccountInfo> mAccounts;

    public MailAccountAdapter(Context context) {
        mContext = context;
        // The "[]" default makes a first run parse to an empty array.
        String saved = PrefUtil.getDefault().getString(MAIL_ACCOUNTS, "[]");
        // Wrapped in an ArrayList because Arrays.asList is fixed-size, while addAccount removes
        // and inserts.
        mAccounts = new ArrayList<>(Arrays.asList(new Gson().fromJson(saved, MailAccountInfo[].class)));
    }

    public void addAccount(String mail, String password) {
        // Drops every entry whose mail equals the new one exactly (case-sensitive), so an account
        // appears once. Example: [b, a] plus a becomes [b], then [a, b].
        Iterator<MailAccountInfo> iterator = mAccounts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mail.equals(mail)) {
                iterator.remove();
            }
        }
        mAccounts.add(0, new MailAccountInfo(mail, password));
        // Saves the whole list, then refreshes any attached list view.
        PrefUtil.getDefault().saveString(MAIL_ACCOUNTS, new Gson().toJson(mAccounts));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public MailAccountInfo getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an account moves to the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. The cast below holds because simple_list_item_1's root is a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).mail);
        return convertView;
    }
}
