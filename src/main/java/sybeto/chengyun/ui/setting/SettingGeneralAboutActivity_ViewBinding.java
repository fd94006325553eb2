/*
 * ButterKnife binding for SettingGeneralAboutActivity. It fills three CheckBox fields and one
 * plain View field on the activity. It also routes clicks on the notify, font-size and share rows
 * to onViewClicked through DebouncingOnClickListener. unbind reverses both steps, nulling the four
 * target fields and detaching the three listeners, and it may run only once.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class SettingGeneralAboutActivity_ViewBinding implements Unbinder {
  private SettingGeneralAboutActivity target;

  private View viewSettingNotify;

  private View viewSettingFontSize;

  private View viewSettingShare;

  @UiThread
  public SettingGeneralAboutActivity_ViewBinding(SettingGeneralAboutActivity target) {
    // Searches the decor view, so every id in the activity's content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingGeneralAboutActivity_ViewBinding(final SettingGeneralAboutActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws unless the id exists and the view is a CheckBox, so a layout
    // that swaps the widget type fails at bind time.
    target.setting_play_sound = Utils.findRequiredViewAsType(source, R.id.setting_play_sound, "field 'setting_play_sound'", CheckBox.class);
    target.setting_screen_light = Utils.findRequiredViewAsType(source, R.id.setting_screen_light, "field 'setting_screen_light'", CheckBox.class);
    // The field name and the layout id differ here; the binding pairs the goDetail field with
    // R.id.setting_to_detail_form_notif.
    target.goDetail = Utils.findRequiredViewAsType(source, R.id.setting_to_detail_form_notif, "field 'goDetail'", CheckBox.class);
    // Bound as a plain View with no type check, so any widget with this id satisfies the binding.
    target.setting111 = Utils.findRequiredView(source, R.id.setting111, "field 'setting111'");
    view = Utils.findRequiredView(source, R.id.setting_notify, "method 'onViewClicked'");
    viewSettingNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_font_size, "method 'onViewClicked'");
    viewSettingFontSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_share, "method 'onViewClicked'");
    viewSettingShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView
    ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingGeneralAboutActivity target = this.target;
    // A second unbind throws, and the target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_play_sound = null;
    target.setting_screen_light = null;
    target.goDetail = null;
    target.setting111 = null;

    // Detaches the click listeners so the retained row views no longer call onViewClicked on the
    // released activity.
    viewSettingNotify.setOnClickListener(null);
    viewSettingNotify = null;
    viewSettingFontSize.setOnClickListener(null);
    viewSettingFontSize = null;
    viewSettingShare.setOnClickListener(null);
    viewSettingShare = null;
  }
}
