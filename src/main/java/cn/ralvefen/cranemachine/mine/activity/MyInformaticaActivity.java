/*
 * Fills the profile screen once from the user stored in UserHelper, with no network request, so it
 * shows whatever was last saved. Each text goes through a format string resource with the value as
 * its one argument.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;

/**
 * The user's profile: avatar, nickname and ID.
 */
public class MyInformaticaActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_informatica;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titleBar)).leftExit(this);
        UserHelper user = UserHelper.get();
        // Glide shows the default avatar drawable until the image arrives, and keeps it if loading
        // fails, since no error drawable is set.
        Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into((ImageView) findViewById(R.id.iv_info_avatar));
        ((TextView) findViewById(R.id.tv_info_nickname)).setText(getString(R.string.mine_nickname, user.getNickname()));
        ((TextView) findViewById(R.id.tv_info_id)).setText(getString(R.string.mine_id, user.getId()));
    }
}
