/*
 * Connects each view field of GrabOrderFragment to its view in the fragment's layout and later
 * releases them. The constructor looks up every field by resource id in the given source view and
 * casts it to the field's declared type. unbind nulls the same fields so the fragment stops
 * holding the views. The constructor must run before the fragment touches any of these fields, and
 * unbind may run only once per binding.
 */
package sybeto.chengyun.ui.main.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.chengyun.R;
import sybeto.chengyun.view.BView;

public class GrabOrderFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private GrabOrderFragment target;

  /**
   * Runs on the UI thread with the fragment's inflated root as source. findRequiredViewAsType
   * throws IllegalStateException, quoting the description string, when the id is missing from the
   * layout or the view is not of the stated class, so every one of these ids must exist in the
   * layout this fragment inflates.
   */
  @UiThread
  public GrabOrderFragment_ViewBinding(GrabOrderFragment target, View source) {
    this.target = target;

    target.message_fl = Utils.findRequiredViewAsType(source, R.id.message_fl, "field 'message_fl'", FrameLayout.class);
    target.grab_kuaiyun_message_dot = Utils.findRequiredViewAsType(source, R.id.grab_kuaiyun_message_dot, "field 'grab_kuaiyun_message_dot'", TextView.class);
    target.grab_supei_message_dot = Utils.findRequiredViewAsType(source, R.id.grab_supei_message_dot, "field 'grab_supei_message_dot'", TextView.class);
    // message_dot is bound as the app's BView type, so the element with this id must be that class
    // or a subclass of it.
    target.message_dot = Utils.findRequiredViewAsType(source, R.id.message_dot, "field 'message_dot'", BView.class);
    target.mGrabRecycler = Utils.findRequiredViewAsType(source, R.id.grab_recycler_normal, "field 'mGrabRecycler'", RecyclerView.class);
    // Field names and ids do not line up one to one: mSwipeRefresh takes the id
    // mSwipeRefresh_normal, while mSwipeRefresh_s further down takes the id mSwipeRefresh, so
    // renaming either id must update the matching line.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh_normal, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mGrabRecycler_cy = Utils.findRequiredViewAsType(source, R.id.grab_recycler_cy, "field 'mGrabRecycler_cy'", RecyclerView.class);
    target.mSwipeRefresh_cy = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh_cy, "field 'mSwipeRefresh_cy'", SmartRefreshLayout.class);
    target.grab_order_right = Utils.findRequiredViewAsType(source, R.id.grab_order_right, "field 'grab_order_right'", TextView.class);
    target.mGrabOrderMessageDot = Utils.findRequiredViewAsType(source, R.id.grab_order_message_dot, "field 'mGrabOrderMessageDot'", TextView.class);
    target.mMainRbKuaiyun = Utils.findRequiredViewAsType(source, R.id.main_rb_kuaiyun, "field 'mMainRbKuaiyun'", TextView.class);
    target.mMainRbSupei = Utils.findRequiredViewAsType(source, R.id.main_rb_supei, "field 'mMainRbSupei'", TextView.class);
    // mMainRg is bound as a ConstraintLayout, so the element with id main_rg must be a
    // ConstraintLayout for the cast to succeed.
    target.mMainRg = Utils.findRequiredViewAsType(source, R.id.main_rg, "field 'mMainRg'", ConstraintLayout.class);
    target.slideBg = Utils.findRequiredViewAsType(source, R.id.slideBg, "field 'slideBg'", TextView.class);
    target.tt = Utils.findRequiredViewAsType(source, R.id.tt, "field 'tt'", TextView.class);
    target.floating_ll = Utils.findRequiredViewAsType(source, R.id.floating_ll, "field 'floating_ll'", RelativeLayout.class);
    target.fl_source_requare = Utils.findRequiredViewAsType(source, R.id.fl_source_requare, "field 'fl_source_requare'", LinearLayout.class);
    target.mFlKuaiyun = Utils.findRequiredViewAsType(source, R.id.fl_kuaiyun, "field 'mFlKuaiyun'", LinearLayout.class);
    // topRl is bound from main_kuaiyun_top_rl and mGrabRecycler from grab_recycler_normal; trace
    // these by id, not by field name.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.main_kuaiyun_top_rl, "field 'topRl'", RelativeLayout.class);
    target.mSourceChooseStartCity = Utils.findRequiredViewAsType(source, R.id.source_choose_start_city, "field 'mSourceChooseStartCity'", TextView.class);
    target.mSourceChooseEndCity = Utils.findRequiredViewAsType(source, R.id.source_choose_end_city, "field 'mSourceChooseEndCity'", TextView.class);
    target.mSourceChooseCarType = Utils.findRequiredViewAsType(source, R.id.source_choose_car_type, "field 'mSourceChooseCarType'", TextView.class);
    target.mSourceArrow1 = Utils.findRequiredViewAsType(source, R.id.source_arrow_1, "field 'mSourceArrow1'", ImageView.class);
    target.mSourceArrow2 = Utils.findRequiredViewAsType(source, R.id.source_arrow_2, "field 'mSourceArrow2'", ImageView.class);
    target.mSourceArrow3 = Utils.findRequiredViewAsType(source, R.id.source_arrow_3, "field 'mSourceArrow3'", ImageView.class);
    target.mSourceSearchViewNormal = Utils.findRequiredViewAsType(source, R.id.source_search_view_normal, "field 'mSourceSearchViewNormal'", LinearLayout.class);
    target.zhipai_all_arrow_1 = Utils.findRequiredViewAsType(source, R.id.zhipai_all_arrow_1, "field 'zhipai_all_arrow_1'", ImageView.class);
    target.zhipai_time_arrow_1 = Utils.findRequiredViewAsType(source, R.id.zhipai_time_arrow_1, "field 'zhipai_time_arrow_1'", ImageView.class);
    target.zhipai_all = Utils.findRequiredViewAsType(source, R.id.zhipai_all, "field 'zhipai_all'", TextView.class);
    target.zhipai_time = Utils.findRequiredViewAsType(source, R.id.zhipai_time, "field 'zhipai_time'", TextView.class);
    target.mSwipeRefresh_s = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh_s'", SmartRefreshLayout.class);
    target.title_center_rl = Utils.findRequiredViewAsType(source, R.id.title_center_rl, "field 'title_center_rl'", RelativeLayout.class);
    target.grab_order_btn_scan = Utils.findRequiredViewAsType(source, R.id.grab_order_btn_scan, "field 'grab_order_btn_scan'", ImageView.class);
    target.zhipai_head = Utils.findRequiredViewAsType(source, R.id.zhipai_head, "field 'zhipai_head'", LinearLayout.class);
    target.zhuanshu_head = Utils.findRequiredViewAsType(source, R.id.zhuanshu_head, "field 'zhuanshu_head'", LinearLayout.class);
    target.zs_search = Utils.findRequiredViewAsType(source, R.id.zs_search, "field 'zs_search'", EditText.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fields below can still
    // be reached while the binding already reads as cleared.
    GrabOrderFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, in the same order; a field added to the constructor
    // needs a matching line here, or the fragment keeps a reference to its view after unbind.
    target.message_fl = null;
    target.grab_kuaiyun_message_dot = null;
    target.grab_supei_message_dot = null;
    target.message_dot = null;
    target.mGrabRecycler = null;
    target.mSwipeRefresh = null;
    target.mGrabRecycler_cy = null;
    target.mSwipeRefresh_cy = null;
    target.grab_order_right = null;
    target.mGrabOrderMessageDot = null;
    target.mMainRbKuaiyun = null;
    target.mMainRbSupei = null;
    target.mMainRg = null;
    target.slideBg = null;
    target.tt = null;
    target.floating_ll = null;
    target.fl_source_requare = null;
    target.mFlKuaiyun = null;
    target.topRl = null;
    target.mSourceChooseStartCity = null;
    target.mSourceChooseEndCity = null;
    target.mSourceChooseCarType = null;
    target.mSourceArrow1 = null;
    target.mSourceArrow2 = null;
    target.mSourceArrow3 = null;
    target.mSourceSearchViewNormal = null;
    target.zhipai_all_arrow_1 = null;
    target.zhipai_time_arrow_1 = null;
    target.zhipai_all = null;
    target.zhipai_time = null;
    target.mSwipeRefresh_s = null;
    target.title_center_rl = null;
    target.grab_order_btn_scan = null;
    target.zhipai_head = null;
    target.zhuanshu_head = null;
    target.zs_search = null;
    target.clear = null;
  }
}
