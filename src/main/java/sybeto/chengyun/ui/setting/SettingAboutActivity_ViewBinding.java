/*
 * Binds the about screen's views into a SettingAboutActivity and routes taps on three views to its
 * onViewClicked method. The constructor finds and casts views by id under a source view. It keeps
 * its own reference to each clickable view and attaches a debouncing listener. unbind nulls the
 * activity's four view fields, removes the three listeners and throws if it is called again.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

/**
 * @关于我们
 */

public class SettingAboutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null means the bindings are already cleared.
     */
    private SettingAboutActivity target;
    private View viewSettingAbout;
    private View viewSettingVideo;
    private View viewSettingUpdate;

    @UiThread
    public SettingAboutActivity_ViewBinding(SettingAboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingAboutActivity_ViewBinding(final SettingAboutActivity target, View source) {
        this.target = target;

        View view;
        // The video companion view is kept as a plain View, so no cast is needed.
        target.video_v = Utils.findRequiredView(source, R.id.video_v, "field 'video_v'");
        view = Utils.findRequiredView(source, R.id.setting_video, "field 'setting_video' and method 'onViewClicked'");
        target.setting_video = Utils.castView(view, R.id.setting_video, "field 'setting_video'", LinearLayout.class);
        viewSettingVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.setting_version = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'setting_version'", TextView.class);
        target.app_name = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'app_name'", TextView.class);
        // The about and update rows have no activity field, only a listener, so these private
        // copies are their only references.
        view = Utils.findRequiredView(source, R.id.setting_about, "method 'onViewClicked'");
        viewSettingAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rv_setting_update, "method 'onViewClicked'");
        viewSettingUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAboutActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.video_v = null;
        target.setting_video = null;
        target.setting_version = null;
        target.app_name = null;

        // Removing each listener stops the view from keeping the activity alive through the
        // anonymous listener.
        viewSettingVideo.setOnClickListener(null);
        viewSettingVideo = null;
        viewSettingAbout.setOnClickListener(null);
        viewSettingAbout = null;
        viewSettingUpdate.setOnClickListener(null);
        viewSettingUpdate = null;
    }
}
