/*
 * Wires the order-detail activity's view fields to views in its layout and later releases them.
 * The constructor looks up every view by id, casts it and stores it in the matching field of the
 * activity. unbind() sets each of those fields back to null. The activity's content must already
 * be set before binding, and unbind() may run only once per binding.
 */
package sybeto.chengyun.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.chengyun.R;

/**
 * Holds the activity only between construction and unbind(). A null target marks the binding as
 * cleared.
 */
public class OrderDetailsZsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind() runs. A second unbind() checks this field and throws.
     */
    private OrderDetailsZsActivity target;

    /**
     * Searches the whole window, starting from its decor view. Any view id in the activity's
     * content can therefore be resolved, but only once setContentView has run.
     */
    @UiThread
    public OrderDetailsZsActivity_ViewBinding(OrderDetailsZsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is not under source or the view is not of the requested class.
     * The string argument names the field in that error.
     */
    @UiThread
    public OrderDetailsZsActivity_ViewBinding(OrderDetailsZsActivity target, View source) {
        this.target = target;

        // Assignments go straight into the activity's package-visible fields. Those fields must
        // therefore stay non-private and keep these exact types.
        target.tvOrderDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_create_time, "field 'tvOrderDetailCreateTime'", TextView.class);
        target.tvOrderDetailCargoCategory = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo_category, "field 'tvOrderDetailCargoCategory'", TextView.class);
        target.tvOrderDetailCargo = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo, "field 'tvOrderDetailCargo'", TextView.class);
        target.tvOrderDetailCargoWeight = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo_weight, "field 'tvOrderDetailCargoWeight'", TextView.class);
        target.tvOrderDetailBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_business_type, "field 'tvOrderDetailBusinessType'", TextView.class);
        target.tvOrderDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_remark, "field 'tvOrderDetailRemark'", TextView.class);
        target.cargo_type = Utils.findRequiredViewAsType(source, R.id.cargo_type, "field 'cargo_type'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
        target.rest_of_cargo = Utils.findRequiredViewAsType(source, R.id.rest_of_cargo, "field 'rest_of_cargo'", TextView.class);
        target.view_send = Utils.findRequiredViewAsType(source, R.id.view_send, "field 'view_send'", TextView.class);
        target.view_recieve = Utils.findRequiredViewAsType(source, R.id.view_recieve, "field 'view_recieve'", TextView.class);
        target.tv_order_detail_cargo_master = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_cargo_master, "field 'tv_order_detail_cargo_master'", TextView.class);
        target.tv_order_detail_car_phone = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_car_phone, "field 'tv_order_detail_car_phone'", TextView.class);
        // The next four entries are layout containers rather than text views. Each is requested as
        // LinearLayout, so the layout must declare them with that class or a subclass.
        target.ll_change_call_phone = Utils.findRequiredViewAsType(source, R.id.ll_change_call_phone, "field 'll_change_call_phone'", LinearLayout.class);
        target.cargo_damage_unit_price_ll = Utils.findRequiredViewAsType(source, R.id.cargo_damage_unit_price_ll, "field 'cargo_damage_unit_price_ll'", LinearLayout.class);
        target.cargo_damage_allow_weight_ll = Utils.findRequiredViewAsType(source, R.id.cargo_damage_allow_weight_ll, "field 'cargo_damage_allow_weight_ll'", LinearLayout.class);
        target.cargo_damage_unit_price = Utils.findRequiredViewAsType(source, R.id.cargo_damage_unit_price, "field 'cargo_damage_unit_price'", TextView.class);
        target.cargo_damage_allow_weight = Utils.findRequiredViewAsType(source, R.id.cargo_damage_allow_weight, "field 'cargo_damage_allow_weight'", TextView.class);
        target.accept_order = Utils.findRequiredViewAsType(source, R.id.accept_order, "field 'accept_order'", TextView.class);
        target.view_input1 = Utils.findRequiredViewAsType(source, R.id.view_input1, "field 'view_input1'", TextView.class);
        target.view_input2 = Utils.findRequiredViewAsType(source, R.id.view_input2, "field 'view_input2'", TextView.class);
        target.daohang1 = Utils.findRequiredViewAsType(source, R.id.daohang1, "field 'daohang1'", TextView.class);
        target.daohang2 = Utils.findRequiredViewAsType(source, R.id.daohang2, "field 'daohang2'", TextView.class);
        // Another LinearLayout container, placed among the text fields.
        target.unit_cargo_weight_ll = Utils.findRequiredViewAsType(source, R.id.unit_cargo_weight_ll, "field 'unit_cargo_weight_ll'", LinearLayout.class);
        target.surplus_weight = Utils.findRequiredViewAsType(source, R.id.surplus_weight, "field 'surplus_weight'", TextView.class);
        target.unit_cargo_weight = Utils.findRequiredViewAsType(source, R.id.unit_cargo_weight, "field 'unit_cargo_weight'", TextView.class);
    }

    /**
     * Subclasses that override this must call super, which the annotation enforces, so that these
     * fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsZsActivity target = this.target;
        // A repeated unbind() fails fast here rather than silently clearing an activity that is no
        // longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled. Even so, the local copy keeps the
        // activity reachable for the rest of this method.
        this.target = null;

        // Nulling every bound field means the activity keeps no references to its views after
        // teardown. Code that runs after unbind() must not touch these fields.
        target.tvOrderDetailCreateTime = null;
        target.tvOrderDetailCargoCategory = null;
        target.tvOrderDetailCargo = null;
        target.tvOrderDetailCargoWeight = null;
        target.tvOrderDetailBusinessType = null;
        target.tvOrderDetailRemark = null;
        target.cargo_type = null;
        target.price = null;
        target.unit = null;
        target.rest_of_cargo = null;
        target.view_send = null;
        target.view_recieve = null;
        target.tv_order_detail_cargo_master = null;
        target.tv_order_detail_car_phone = null;
        target.ll_change_call_phone = null;
        target.cargo_damage_unit_price_ll = null;
        target.cargo_damage_allow_weight_ll = null;
        target.cargo_damage_unit_price = null;
        target.cargo_damage_allow_weight = null;
        target.accept_order = null;
        target.view_input1 = null;
        target.view_input2 = null;
        target.daohang1 = null;
        target.daohang2 = null;
        target.unit_cargo_weight_ll = null;
        target.surplus_weight = null;
        target.unit_cargo_weight = null;
    }
}
