/*
 * Hosts the main screen with a bottom radio group that swaps one fragment into R.id.fragment and
 * recolours the status bar per tab. The home tab is installed directly during creation, and a
 * React-based "Sign" screen is opened on top each time the activity is created. The back key is
 * intercepted so that leaving takes two presses within two seconds.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.mine.activity.MineFragment;
import cn.ralvefen.cranemachine.rn.RNFragment;
import cn.ralvefen.cranemachine.rn.ReactActivity;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    /**
     * The time of the last back press in milliseconds; it starts at 0, so the first press always
     * counts as the first of a pair.
     */
    private long exittime = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home_real;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("HomeActivity", "onCreate: ");
        super.onCreate(savedInstanceState);
        // Each tab change builds a new fragment instance, so a tab's earlier state is not kept
        // when the user returns to it.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_home) {
                    setStatusbarColor(Color.parseColor("#ffa9b4"));

                    replaceFragment(new HomeFragment());
                } else if (checkedId == R.id.radio_doll) {
                    Log.e("mm", "doll");
                    setStatusbarColor(Color.parseColor("#ff8dac"));

                    // The doll tab loads the React component named "ScoreShop" inside a fragment.
                    replaceFragment(RNFragment.newInstance("ScoreShop"));
                } else if (checkedId == R.id.radio_mine) {
                    setStatusbarColor(getResources().getColor(R.color.common_pink));
                    replaceFragment(new MineFragment());
                }

            }
        });
        // Setting the listener does not fire it, so the home tab's colour and fragment are applied
        // here by hand.
        setStatusbarColor(Color.parseColor("#ffa9b4"));
        replaceFragment(new HomeFragment());
        // Opens the "Sign" React screen on every creation of this activity, with an empty extra
        // argument.
        ReactActivity.open(this, "Sign", "");
    }

    @Override
    protected boolean isTranslucentStatus() {
        return false;
    }

    /**
     * Commits a replace into the single container, dropping whichever tab fragment was there
     * before.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false without calling super, so the default back handling does not finish the
        // activity; only exit() decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * For example, a press at t shows the toast and records t. A second press at t+1500 ms
     * finishes the activity, while one at t+2500 ms shows the toast again and records the new
     * time.
     */
    private void exit() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exittime) > 2000) {

            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


}
