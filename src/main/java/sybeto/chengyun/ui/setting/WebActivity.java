/*
 * Shows web content in a WebView, titled from the "title" extra. When the "url" extra is present,
 * that page loads and links keep opening inside the same WebView. When it is empty, a bundled
 * asset page loads instead, and once that page finishes, the "htm_code" extra is passed to its
 * JavaScript addContent function as an escaped single-quoted string. JavaScript is on and caching
 * is off, so each load fetches fresh content.
 */
package sybeto.chengyun.ui.setting;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class WebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HTM_CODE = "htm_code";
    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    public void initViews() {
        showTitleDivider();
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        final String htmCode = getIntent().getStringExtra(EXTRA_HTM_CODE);
        showCenterText().setText(title);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        // LOAD_NO_CACHE makes the WebView skip its cache and always load from the network or the
        // asset.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存:

        // An empty or missing url selects the asset-page mode.
        if (StringUtils.isEmpty(url)) {
            mWebView.loadUrl("file:///android_asset/a.html");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtils.e("addContent:" + htmCode);
                    // String.valueOf turns a missing htm_code into the text "null", so addContent
                    // receives the string "null" rather than the call failing.
                    String call = "javascript:addContent('" + escapeJs(String.valueOf(htmCode)) + "')";
                    mWebView.loadUrl(call);
                }
            });
        } else {
            mWebView.loadUrl(url);
            // The client is set after loadUrl; it handles link taps on the loaded page.
            mWebView.setWebViewClient(webViewClient);
        }

    }

    // 转义后作为单引号字符串传给 JS
    private static String escapeJs(String s) {
        // Backslashes are doubled first, so the escapes added afterwards are not themselves
        // doubled. For example, it's becomes it\'s, and a real line break becomes the two
        // characters \n, keeping the '...' literal in the JavaScript call intact.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the clicked URL in this same WebView and returns true, so the WebView handles
            // every link itself instead of opening another app.
            view.loadUrl(url);
            return true;
        }
    };
}
