/*
 * Shows the page from the "url" extra in a WebView under the common title bar. When loading
 * finishes, the title is replaced with the page's own title.
 */
package com.obbemex.tusf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dream.base.BaseActivity;

/**
 * 网页：显示 extra "url" 的页面（服务协议、关于我们、通知详情）
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // WebViewClient callbacks run on the UI thread, so the title view can be set
                // directly.
                commonTitleView.setTitle(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
