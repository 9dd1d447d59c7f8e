/*
 * Hosts a danmaku view with a send button. onCreate builds a DanmakuMgr, configures it and
 * attaches the bound view. onPause and onResume pass the lifecycle on to the manager, and each tap
 * adds a timestamped message. The manager must exist before pause, resume or a click reaches it,
 * which is why it is created in onCreate.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.danmaku.DanmakuMgr;

import master.flame.danmaku.ui.widget.DanmakuView;

public class TestActivity extends AppCompatActivity {
    @BindView(R.id.danmaku_view)
    DanmakuView mDanmakuView;
    @BindView(R.id.btn_send)
    Button mBtnSend;

    private DanmakuMgr mDanmakuMgr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Binding has to come after setContentView so the annotated fields can find their views;
        // mDanmakuView is handed to the manager a few lines later.
        ButterKnife.bind(this);

        mDanmakuMgr = new DanmakuMgr(this);
        mDanmakuMgr.initConfig(2, R.dimen.normal_5dp, true);
        mDanmakuMgr.setDanmakuView(mDanmakuView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager follows the activity lifecycle: it is paused here and resumed in onResume.
        mDanmakuMgr.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDanmakuMgr.resume();
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // Appending the current time in milliseconds makes each sent message's text differ from
        // the one before.
        mDanmakuMgr.addDanmaku("哈哈哈哈哈哈" + System.currentTimeMillis(), R.dimen.normal_28dp, true);
    }
}
