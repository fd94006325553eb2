package sybeto.chengyun.ui.main.sign;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import sybeto.chengyun.R;
import sybeto.chengyun.ui.setting.WebActivity;

/**
 * Contract signing page: WebActivity showing the "url" extra (title from "title", else 签约).
 * Nothing in the code names the address the signing page ends on, so the page reports success
 * itself: its JavaScript calls window.sign.signSuccess(). This screen then sends the
 * sybeto.chengyun.sign.result broadcast (MeFragment, UserInfoIndexActivity; they read no extras)
 * and finishes with RESULT_OK (callers' request codes 17, 18, 19 and 24). Leaving otherwise returns
 * RESULT_CANCELED.
 */
public class SignActivity extends WebActivity {

    @Override
    public void initViews() {
        // Added before WebActivity loads the page, so the page sees it.
        ((WebView) findViewById(R.id.mWebView)).addJavascriptInterface(new SignBridge(), "sign");
        super.initViews();
        if (getIntent().getStringExtra(EXTRA_TITLE) == null) {
            showCenterText().setText("签约");
        }
    }

    /** The object the signing page calls as window.sign. */
    public class SignBridge {
        @JavascriptInterface
        public void signSuccess() {
            // JavaScript calls arrive on a WebView thread.
            runOnUiThread(() -> {
                sendBroadcast(new Intent("sybeto.chengyun.sign.result"));
                setResult(RESULT_OK);
                finish();
            });
        }
    }
}
