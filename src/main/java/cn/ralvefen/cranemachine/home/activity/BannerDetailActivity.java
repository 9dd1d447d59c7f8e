/*
 * Shows a banner slide in a WebView. newIntent packs the slide bean as the "data" extra, and
 * onCreate reads it back. A non-empty slide_url is loaded as a page; otherwise non-empty
 * slide_content is rendered as inline HTML. When both are empty, the view stays blank.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;

public class BannerDetailActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * The extra is stored under "data", the same key onCreate reads, so the two must stay in step.
     */
    public static Intent newIntent(Context context, HomeHotBean.DataBean.SlideBean data) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        HomeHotBean.DataBean.SlideBean data = (HomeHotBean.DataBean.SlideBean) getIntent().getSerializableExtra("data");
        // The check compares only against the empty string, and the URL takes priority over the
        // inline content.
        if (!"".equals(data.slide_url)) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(data.slide_url);
            // Overriding this and returning true keeps link clicks inside this WebView instead of
            // handing them to another app.
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } else if (!"".equals(data.slide_content)) {
            // A null base URL renders the HTML string as UTF-8 without a page origin; JavaScript
            // stays at the WebView default on this path.
            mWebView.loadDataWithBaseURL(null, data.slide_content, "text/html", "utf-8", null);
        }

    }
}
