/*
 * Attaches debouncing click listeners to the two policy rows of a SettingAboutProvicyActivity and
 * forwards both taps to its onViewClicked method. Neither row has a field in the activity, so
 * unbind only removes the listeners, drops its own references and throws if it is called twice.
 */
package sybeto.chengyun.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

public class SettingAboutProvicyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses null to detect a repeated call.
     */
    private SettingAboutProvicyActivity target;
    private View viewPriPolicy;
    private View viewYhPolicy;

    @UiThread
    public SettingAboutProvicyActivity_ViewBinding(SettingAboutProvicyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingAboutProvicyActivity_ViewBinding(final SettingAboutProvicyActivity target, View source) {
        this.target = target;

        View view;
        // Each required row must exist in the layout; its view is kept here only so unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.setting_pri_policy, "method 'onViewClicked'");
        viewPriPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_yh_policy, "method 'onViewClicked'");
        viewYhPolicy = view;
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
        SettingAboutProvicyActivity target = this.target;
        // A second unbind throws instead of touching already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clearing the listeners removes each row's link back to the activity.
        viewPriPolicy.setOnClickListener(null);
        viewPriPolicy = null;
        viewYhPolicy.setOnClickListener(null);
        viewYhPolicy = null;
    }
}
