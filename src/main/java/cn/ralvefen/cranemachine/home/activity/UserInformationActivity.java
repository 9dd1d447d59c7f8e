/*
 * Shows one player's profile (avatar, nickname and catch count) above a list of the prizes they
 * caught. The user id arrives as an intent extra set by newIntent. onCreate fires two independent
 * requests, one for the profile and one for the first page of caught prizes. Each request fills
 * its own part when it answers, in whichever order they arrive. A failure of either shows the
 * server's message as a toast.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;

/**
 * 玩家主页：资料和抓中的娃娃
 */
public class UserInformationActivity extends BaseActivity {
    private static final String EXTRA_USER_ID = "user_id";
    /**
     * Reuses the room-user row: the prize icon goes into the avatar slot, the prize name into the
     * name slot and the catch time into the time slot.
     */
    private final BaseRecyclerAdapter<AudienceWawaBean.DataBean> mAdapter = new BaseRecyclerAdapter<AudienceWawaBean.DataBean>() {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_room_user;
        }

        @Override
        protected void onBind(CommonHolder holder, AudienceWawaBean.DataBean item, int position) {
            GlideUtil.loadCircleImg(UserInformationActivity.this, item.gifticon, holder.<ImageView>getView(R.id.iv_avatar));
            holder.<TextView>getView(R.id.tv_name).setText(item.giftname);
            holder.<TextView>getView(R.id.tv_time).setText(item.ctime);
        }
    };

    /**
     * The only way the user id gets in. Without the extra, getStringExtra returns null, and null
     * is what gets passed to both requests.
     */
    public static Intent newIntent(Context context, String userId) {
        return new Intent(context, UserInformationActivity.class).putExtra(EXTRA_USER_ID, userId);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        RecyclerView rvWawa = findViewById(R.id.rv_wawa);
        rvWawa.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the requests, so prizes appear as soon as their answer
        // arrives.
        rvWawa.setAdapter(mAdapter);
        CommonProto.get().audience_detail(userId, new HttpProtocol.Callback<AudienceDetailBean>() {
            @Override
            public void onSuccess(AudienceDetailBean bean) {
                GlideUtil.loadCircleImg(UserInformationActivity.this, bean.data.avatar, findViewById(R.id.iv_avatar));
                ((TextView) findViewById(R.id.tv_name)).setText(bean.data.user_nicename);
                ((TextView) findViewById(R.id.tv_catch_num)).setText(getString(R.string.room_caught_num, bean.data.catch_num));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
        // Asks for page 1 only; this screen loads no further pages.
        CommonProto.get().audience_wawa(userId, 1, new HttpProtocol.Callback<AudienceWawaBean>() {
            @Override
            public void onSuccess(AudienceWawaBean bean) {
                // setNewData replaces whatever list was shown before.
                mAdapter.setNewData(bean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }
}
