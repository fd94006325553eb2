/*
 * Connects MeFragment's view fields to views found by id under a given root view, and later
 * releases them. The constructor sets each field in turn, and unbind sets the same fields back to
 * null, after which the binder is spent and a second unbind throws. The target reference is the
 * only state, and it is cleared before the fields so the null check in unbind catches any reuse.
 */
package sybeto.chengyun.ui.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; null once unbind has run.
     */
    private MeFragment target;

    /**
     * The only constructor takes the root view explicitly; every lookup searches below source, so
     * it must be the inflated fragment layout holding all thirty-one ids.
     */
    @UiThread
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the quoted field description in the message, if an
        // id is absent under source or the view is not of the given class, so a layout change that
        // drops or retypes one of these views fails here rather than later.
        target.mMeAccountLl = Utils.findRequiredViewAsType(source, R.id.me_account_ll, "field 'mMeAccountLl'", LinearLayout.class);
        target.mMeStatus = Utils.findRequiredViewAsType(source, R.id.me_status, "field 'mMeStatus'", TextView.class);
        target.mMePhone = Utils.findRequiredViewAsType(source, R.id.me_phone, "field 'mMePhone'", TextView.class);
        // The field and id names differ here: mSwipeRefresh takes the view with id me_refresh, and
        // the same holds below for Llme7 and ll_me7, so renaming either side means editing these
        // lines.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.me_refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.me5_tv = Utils.findRequiredViewAsType(source, R.id.me5_tv, "field 'me5_tv'", TextView.class);
        target.jindu2 = Utils.findRequiredViewAsType(source, R.id.jindu2, "field 'jindu2'", ImageView.class);
        target.jindu = Utils.findRequiredViewAsType(source, R.id.jindu, "field 'jindu'", ImageView.class);
        // These views differ in class (RelativeLayout, LinearLayout, FrameLayout, ImageView,
        // TextView); the class passed must match the view in the layout and be assignable to the
        // field's declared type.
        target.l5 = Utils.findRequiredViewAsType(source, R.id.l5, "field 'l5'", RelativeLayout.class);
        target.l7 = Utils.findRequiredViewAsType(source, R.id.l7, "field 'l7'", RelativeLayout.class);
        target.me7 = Utils.findRequiredViewAsType(source, R.id.me7, "field 'me7'", RelativeLayout.class);
        target.Llme7 = Utils.findRequiredViewAsType(source, R.id.ll_me7, "field 'Llme7'", LinearLayout.class);
        target.me5 = Utils.findRequiredViewAsType(source, R.id.me5, "field 'me5'", LinearLayout.class);
        target.me4 = Utils.findRequiredViewAsType(source, R.id.me4, "field 'me4'", LinearLayout.class);
        target.l9 = Utils.findRequiredViewAsType(source, R.id.l9, "field 'l9'", LinearLayout.class);
        target.mycar = Utils.findRequiredViewAsType(source, R.id.mycar, "field 'mycar'", LinearLayout.class);
        target.mydriver = Utils.findRequiredViewAsType(source, R.id.mydriver, "field 'mydriver'", LinearLayout.class);
        target.mycooperative = Utils.findRequiredViewAsType(source, R.id.mycooperative, "field 'mycooperative'", LinearLayout.class);
        target.myinfo_tv = Utils.findRequiredViewAsType(source, R.id.myinfo_tv, "field 'myinfo_tv'", TextView.class);
        target.wanshandu = Utils.findRequiredViewAsType(source, R.id.wanshandu, "field 'wanshandu'", TextView.class);
        target.ljsy = Utils.findRequiredViewAsType(source, R.id.ljsy, "field 'ljsy'", TextView.class);
        target.order_sum = Utils.findRequiredViewAsType(source, R.id.order_sum, "field 'order_sum'", TextView.class);
        target.iv_siji = Utils.findRequiredViewAsType(source, R.id.iv_siji, "field 'iv_siji'", ImageView.class);
        target.me_dot = Utils.findRequiredViewAsType(source, R.id.me_dot, "field 'me_dot'", TextView.class);
        target.me7_tv1 = Utils.findRequiredViewAsType(source, R.id.me7_tv1, "field 'me7_tv1'", TextView.class);
        target.me7_tv2 = Utils.findRequiredViewAsType(source, R.id.me7_tv2, "field 'me7_tv2'", TextView.class);
        target.me7_tv3 = Utils.findRequiredViewAsType(source, R.id.me7_tv3, "field 'me7_tv3'", TextView.class);
        target.video_guide = Utils.findRequiredViewAsType(source, R.id.video_guide, "field 'video_guide'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
        target.b_layout = Utils.findRequiredViewAsType(source, R.id.b_layout, "field 'b_layout'", RelativeLayout.class);
        target.siji_jindu_layout = Utils.findRequiredViewAsType(source, R.id.siji_jindu_layout, "field 'siji_jindu_layout'", FrameLayout.class);
        target.cyr_jindu_layout = Utils.findRequiredViewAsType(source, R.id.cyr_jindu_layout, "field 'cyr_jindu_layout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reads and clears target first, so a second call finds null and throws instead of nulling
        // the fields twice.
        MeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here so the fragment keeps no references to
        // views of its old layout; a field added to the constructor needs a matching line in this
        // block.
        target.mMeAccountLl = null;
        target.mMeStatus = null;
        target.mMePhone = null;
        target.mSwipeRefresh = null;
        target.me5_tv = null;
        target.jindu2 = null;
        target.jindu = null;
        target.l5 = null;
        target.l7 = null;
        target.me7 = null;
        target.Llme7 = null;
        target.me5 = null;
        target.me4 = null;
        target.l9 = null;
        target.mycar = null;
        target.mydriver = null;
        target.mycooperative = null;
        target.myinfo_tv = null;
        target.wanshandu = null;
        target.ljsy = null;
        target.order_sum = null;
        target.iv_siji = null;
        target.me_dot = null;
        target.me7_tv1 = null;
        target.me7_tv2 = null;
        target.me7_tv3 = null;
        target.video_guide = null;
        target.close = null;
        target.b_layout = null;
        target.siji_jindu_layout = null;
        target.cyr_jindu_layout = null;
    }
}
