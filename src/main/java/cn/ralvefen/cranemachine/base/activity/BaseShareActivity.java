/*
 * Lets a screen share a url. showShareDialog lists five platforms in a grid dialog, and a tap
 * hands the share text plus the url to Umeng's ShareAction for the platform at that position.
 * Share errors show as a toast. onActivityResult forwards every result to UMShareAPI so that
 * answers from the platform apps reach the listener.
 */
package cn.ralvefen.cranemachine.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.home.widget.DialogGridData;
import cn.ralvefen.cranemachine.home.widget.SelectGrideDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.List;

/**
 * A screen that shares a link: the share dialog lists the platforms and the chosen one gets the
 * link through Umeng.
 */
public abstract class BaseShareActivity extends BaseActivity implements ShareDialogAction {

    /**
     * The order must match the dialog items in showShareDialog, because the tapped position
     * indexes this array; adding a platform means adding it in both places.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    @Override
    public void showShareDialog(final String url) {
        List<DialogGridData> items = Arrays.asList(
                new DialogGridData(R.drawable.share_weixin, getString(R.string.share_weixin)),
                new DialogGridData(R.drawable.share_pengyou, getString(R.string.share_pengyou)),
                new DialogGridData(R.drawable.share_qq, getString(R.string.share_qq)),
                new DialogGridData(R.drawable.share_qzone, getString(R.string.share_qzone)),
                new DialogGridData(R.drawable.share_sina, getString(R.string.share_sina)));
        new SelectGrideDialog(this, R.style.CommonDialogStyle, new SelectGrideDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is Infomation.shareText, a space, then the url, so the link always
                // follows the fixed wording.
                new ShareAction(BaseShareActivity.this)
                        .withText(Infomation.shareText + " " + url)
                        .setPlatform(PLATFORMS[position])
                        .setCallback(mShareListener)
                        .share();
            }
        }, items).show();
    }

    /**
     * Set when the screen object is built, so it exists before any share starts; only errors are
     * shown, and the other outcomes are ignored.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // showOneToast replaces any toast still showing, so repeated errors don't stack.
            showOneToast(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, platforms that answer through an activity result never reach
        // mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
