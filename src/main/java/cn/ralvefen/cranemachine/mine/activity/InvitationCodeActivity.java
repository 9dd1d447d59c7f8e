/*
 * Shows the current user's invitation code and shares an invite image to WeChat, Moments, QQ,
 * Qzone or Sina Weibo. onCreate runs initTwo, which shows the locally stored code and starts two
 * requests for the invite count, a QR code of a download link and a message. It then runs
 * initEvent, which makes this activity the click listener of the five share buttons. A click
 * checks that the target app is installed, has Glide fetch a server image built from the code,
 * token and user id, and shares only once that bitmap arrives. umShareListener wraps the share in
 * a waiting dialog.
 */
package cn.ralvefen.cranemachine.mine.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.activity.BaseShareActivity;
import cn.ralvefen.cranemachine.mine.bean.UserCodeBean;
import cn.ralvefen.cranemachine.mine.bean.UserInviteBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.mine.widget.QRCode;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 邀请码
 */
public class InvitationCodeActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these fields by looking up each R.id in this activity's layout.
     */
    @BindView(R.id.pengyou_share)
    TextView mPengyouShare;
    @BindView(R.id.qq_share)
    TextView mQqShare;
    @BindView(R.id.qqkongjian_share)
    TextView mQqKongjianShare;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.ly_1)
    LinearLayout mLy1;
    @BindView(R.id.weibo_share)
    TextView mWeiboShare;
    @BindView(R.id.weixin_share)
    TextView mWeixinShare;
    /**
     * Shows the invite count text "已邀请到N位好友" once the first request in initTwo succeeds.
     */
    @BindView(R.id.tv_exchangea)
    TextView mInviteCount;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    private String url;

    /**
     * Template for the share image; the three %s slots are filled in order with the code, the
     * token and the user id in onClick. With code "AB12", token "t" and id "7" it becomes the base
     * URL followed by "api/share/success_image.php?code=AB12&token=t&uid=7". String.format does
     * not URL-encode the values.
     */
    private static String URL = Urls.getBaseUrl()+"api/share/success_image.php?code=%s&token=%s&uid=%s" ;

    private String titleString = "掌上抓娃娃";
    private String contentString = "一款好玩懂你的游戏";
    /**
     * Text attached to every share, whatever the platform.
     */
    private String shareText = "一款好玩懂你的游戏";
    /**
     * Copy of the invitation code kept for onClick's image URL; it is null until initTwo has run.
     */
    private String mTwoNumber;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is a bound view, so it is used only after super.onCreate.
        mTitleBar.leftExit(this);
        // initTwo runs before initEvent, so mTwoNumber is set before any share button can reach
        // onClick.
        initTwo();

        initEvent();

    }

    /**
     * The code from UserHelper is shown at once, without waiting for the network. The two requests
     * are independent and write to different views, so they may finish in either order.
     */
    private void initTwo() {
        String twoNumber = UserHelper.get().getTwoNumber();

        url = Urls.SHARE_QR_CODE_PREFIX + twoNumber;

        mTvCode.setText(twoNumber);
        mTwoNumber = twoNumber;

        MineNetWorkHttp.get().getTwoNumber(new HttpProtocol.Callback<UserInviteBean>() {
            @Override
            public void onSuccess(UserInviteBean data) {
                mInviteCount.setText("已邀请到" + data.data.invite_cnt + "位好友");

                // The QR code encodes the server's download_url, not the invitation code itself.
                mImg.setImageBitmap(QRCode.createQRCode(data.data.download_url));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure only a toast appears; the count and QR image keep whatever the layout
                // shows.
                showToast(e.getMessage());
            }
        });

        MineNetWorkHttp.get().getTwoNumberMsg(new HttpProtocol.Callback<UserCodeBean>() {
            @Override
            public void onSuccess(UserCodeBean data) {
                mMsg.setText(data.data.str);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {

        // A new ShareAction is built on each click, so a platform or image from an earlier click
        // does not carry over.
        final ShareAction shareAction = new ShareAction(getActivity())
                .withText(shareText)
                .setCallback(umShareListener);
        switch (v.getId()) {
            case R.id.weixin_share:
                //微信分享

                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showOneToast("微信尚未安装！");
                    return;
                }

                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);

                break;
            case R.id.pengyou_share:
                //朋友圈分享
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    showOneToast("微信尚未安装！");
                    return;
                }

                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

                break;
            case R.id.qq_share:
                //qq分享
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    showOneToast("QQ尚未安装！");
                    return;
                }

                shareAction.setPlatform(SHARE_MEDIA.QQ);

                break;
            case R.id.qqkongjian_share:
                //空间分享
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    showOneToast("QQ尚未安装！");
                    return;
                }

                shareAction.setPlatform(SHARE_MEDIA.QZONE);

                break;
            case R.id.weibo_share:
                //微博分享
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    showOneToast("新浪微博尚未安装！");
                    return;
                }

                shareAction.setPlatform(SHARE_MEDIA.SINA);

                break;
            default:
                break;
        }
        // skipMemoryCache and DiskCacheStrategy.NONE make each click download the image again from
        // the server rather than reuse a cached copy. The token and id are read fresh from
        // UserHelper at click time.
        Glide.with(getActivity())
                .load(String.format(URL,mTwoNumber,UserHelper.get().getToken(),UserHelper.get().getId()))
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The media must be attached before share(). shareAction is final so that
                        // this callback can capture it.
                        shareAction.withMedia(new UMImage(getActivity(), resource));
                        shareAction.share();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // If the image fails to load, the error is only logged and nothing is
                        // shared.
                        LogPlus.e("分享失败啦", e);
                    }
                });
    }

    public void initEvent() {
        mWeixinShare.setOnClickListener(this);
        mPengyouShare.setOnClickListener(this);
        mQqShare.setOnClickListener(this);
        mQqKongjianShare.setOnClickListener(this);
        mWeiboShare.setOnClickListener(this);
    }

    /**
     * onStart opens the waiting dialog, and each of onResult, onError and onCancel dismisses it,
     * so every way a share can end closes the dialog.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override

        public void onStart(SHARE_MEDIA platform) {
            showWaitingDialog("生成图片中", false);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            dismissWaitingDialog();
            //分享成功的回调

            LogPlus.e("分享成功啦");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            dismissWaitingDialog();
            //分享失败的回调

            LogPlus.e("分享失败啦", t);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            dismissWaitingDialog();
            LogPlus.e("分享取消了");
            //分享取消的回调
        }

    };
}
