/*
 * Binds the WebView with id mWebView into WebActivity2's mWebView field and clears it again on
 * unbind. The lookup fails with an exception when that id is missing or the view is not a WebView.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class WebActivity2_ViewBinding implements Unbinder {
  private WebActivity2 target;

  @UiThread
  public WebActivity2_ViewBinding(WebActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity2_ViewBinding(WebActivity2 target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity2 target = this.target;
    // Target is nulled before the fields are, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
