/*
 * Ties the seek bar, the sample text and the three label fields of PluginSettingFontSizeActivity
 * to their layout views by id, and nulls them on unbind. The one-argument constructor looks the
 * views up in the activity's decor view, and findRequiredViewAsType throws if a view is missing or
 * has another type.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class PluginSettingFontSizeActivity_ViewBinding implements Unbinder {
  private PluginSettingFontSizeActivity target;

  @UiThread
  public PluginSettingFontSizeActivity_ViewBinding(PluginSettingFontSizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PluginSettingFontSizeActivity_ViewBinding(PluginSettingFontSizeActivity target, View source) {
    this.target = target;

    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", TextView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", TextView.class);
    target.big = Utils.findRequiredViewAsType(source, R.id.big, "field 'big'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginSettingFontSizeActivity target = this.target;
    // Each binding may be unbound only once; target is cleared on the next line, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.tvFont = null;
    target.normal = null;
    target.middle = null;
    target.big = null;
  }
}
