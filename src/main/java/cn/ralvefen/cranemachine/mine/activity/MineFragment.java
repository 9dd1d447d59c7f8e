/*
 * Profile tab that shows the current user's avatar, name, id, coins, score and VIP badge and
 * routes taps to other screens. getUserInfo fetches the profile by the stored user id and fills
 * the views. It runs on every onResume and again when a screen opened with request code 1 returns.
 * Click handlers open native activities through startActivityForResult, plain startActivity, or
 * ReactActivity.open with a screen name. ButterKnife binds the views and the @OnClick methods.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment {


    @BindView(R.id.iv_pic)
    CircleImageView mImage;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_id)
    TextView mID;
    @BindView(R.id.tv_coin_num)
    TextView mMyCoins;
    @BindView(R.id.tv_score_num)
    TextView mMyScore;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume lets changes made on other screens, such as a new nickname or
        // coin balance, appear when the user comes back to this tab.
        getUserInfo();
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Builds an explicit Intent from the host activity to cls. Every caller in this class passes
     * request code 1, which onActivityResult treats as "refresh the profile".
     */
    private void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, requestCode);
    }


    /**
     * One request per call. Earlier replies are not cancelled, so overlapping calls each repaint
     * the views when they arrive.
     */
    private void getUserInfo() {

        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean data) {
                // A tab left before the reply has no host activity to show it in.
                if (!isAdded()) {
                    return;
                }
                GetInfoBean.DataBean infoBean = data.data;
                LogPlus.e(infoBean.avatar);
                // The custom ImageViewTarget puts the drawable straight onto the CircleImageView.
                // dontAnimate skips Glide's fade, and default_avatar shows until the image arrives
                // or if it fails.
                Glide.with(getActivity())
                        .load(infoBean.avatar)
                        .placeholder(R.drawable.default_avatar)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new ImageViewTarget<GlideDrawable>(mImage) {
                            @Override
                            protected void setResource(GlideDrawable glideDrawable) {
                                mImage.setImageDrawable(glideDrawable);
                            }
                        });
                switch (infoBean.sex) {
                    case "1":

                        break;
                    case "2":

                        break;
                }
                // The badge is looked up in the host activity's view tree, not through
                // ButterKnife. It is set back to VISIBLE before the switch because this runs on
                // every resume. Without that, a badge hidden for level 0 would stay hidden after
                // the user gains a level.
                Button vipBadge = getActivity().findViewById(R.id.vip_level);
                vipBadge.setVisibility(View.VISIBLE);
                // Levels 1 to 6 map to me_vip_1 through me_vip_6. Any other value, such as 9 or
                // -1, falls to default and shows me_vip_7. Level 0 hides the badge but keeps its
                // space.
                switch (infoBean.vip_level) {
                    case 0:
                        vipBadge.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_1);
                        break;
                    case 2:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_2);
                        break;
                    case 3:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_3);
                        break;
                    case 4:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_4);
                        break;
                    case 5:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_5);
                        break;
                    case 6:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_6);
                        break;
                    default:
                        vipBadge.setBackgroundResource(R.mipmap.me_vip_7);
                        break;
                }
                mName.setText(infoBean.user_nicename);
                // Shown as "ID:" followed by the server's id, e.g. "ID:1024".
                mID.setText("ID:" + infoBean.id);
                mMyCoins.setText(infoBean.coin);
                mMyScore.setText(infoBean.score);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // The server's error message is shown as a toast, and the previous values stay on
                // screen.
                showToast(e.getMessage());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 triggers a refetch whatever the resultCode is, so even a cancelled
        // sub-screen refreshes the profile.
        switch (requestCode) {
            case 1:
                getUserInfo();
                break;
        }
    }

    /**
     * Tapping the avatar button or the name opens MyInformaticaActivity.
     */
    @OnClick({R.id.btn_pic, R.id.tv_name})
    public void onPic(View view) {
        startActivityForResult(MyInformaticaActivity.class, 1);
    }

    @OnClick({R.id.rl_coin, R.id.btn_recharge})
    public void onCoin(View view) {
        // Opens the React screen named "MyCoinsRecharge" with an empty second argument, the same
        // pattern as the other ReactActivity.open calls here.
        ReactActivity.open(getActivity(), "MyCoinsRecharge", "");
    }

    @OnClick(R.id.rl_score)
    public void onScore(View view) {
        // The score row has no screen yet; it only shows the will_soon string.
        showToast(getResources().getString(R.string.will_soon));
    }

    @OnClick({R.id.linearLayout3, R.id.vip_level})
    public void onVip(View view) {
        ReactActivity.open(getActivity(), "VipWeal", "");
    }

    @OnClick({R.id.tv_wawa, R.id.rl_wawa})
    public void onWawa(View view) {
        ReactActivity.open(getActivity(), "Index", "");
    }

    @OnClick(R.id.message)
    public void onNews(View view) {
        ReactActivity.open(getActivity(), "News", "");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.rl_invite_code)
    public void onInviteCode(View view) {
        // Opened with request code 1, so returning here refreshes the profile through
        // onActivityResult.
        startActivityForResult(InvitationCodeActivity.class, 1);
    }

    @OnClick(R.id.rl_cd)
    public void onCD(View view) {
        startActivityForResult(MyBillsActivity.class, 1);
    }

    @OnClick(R.id.rl_be_invite)
    public void onBeInvite(View view) {
        startActivityForResult(InputInvitationCodeActivity.class, 1);
    }

    @OnClick(R.id.rl_cs)
    public void onCS(View view) {
        ReactActivity.open(getActivity(), "CommonProblem", "");
    }

    @OnClick(R.id.rl_settings)
    public void onSettins(View view) {
        // Plain startActivity gets no result back; only onResume refreshes the profile after
        // settings or feedback.
        startActivity(SystemSettingActivity.class);
    }

    @OnClick(R.id.rl_feedback)
    public void onFeedback(View view) {
        startActivity(SuggestionFeedbackActivity.class);
    }
}
