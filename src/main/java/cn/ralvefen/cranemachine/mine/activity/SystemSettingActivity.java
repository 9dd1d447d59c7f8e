/*
 * Two switches mirror the background-music and sound flags kept by UserHelper. Each switch starts
 * from the stored value and writes "1" or "0" back whenever the user flips it. Nothing else
 * happens on a change in this screen.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

/**
 * Background music and sound effects on or off ("1" / "0").
 */
public class SystemSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleBar) findViewById(R.id.titleBar)).leftExit(this);
        Switch bgMusic = findViewById(R.id.switch_bg_music);
        // Checked before the listener is attached, so setting the initial state does not write the
        // value back.
        bgMusic.setChecked(UserHelper.get().isBgmEnable());
        bgMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as a string: true becomes "1", false becomes "0".
                UserHelper.get().saveBgMusic(isChecked ? "1" : "0");
            }
        });
        Switch sound = findViewById(R.id.switch_sound);
        sound.setChecked(UserHelper.get().isSoundEnable());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // saveYinXiao receives the sound switch's state in the same "1"/"0" form.
                UserHelper.get().saveYinXiao(isChecked ? "1" : "0");
            }
        });
    }
}
