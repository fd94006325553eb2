/*
 * Builds, shows and wires the app's pop-up dialogs through static methods, plus a few keyboard and
 * settings helpers. Most methods inflate a layout, fill it from their arguments or a model, attach
 * click listeners that dismiss the dialog and report to a callback interface declared near the
 * end, then call show() and resize the window to the screen width less a margin. The cargo and
 * acceptance dialogs share one pattern: a weight field guarded by a TextWatcher, a date picked
 * through showDatePicker once calendar permissions are granted, and integer action codes sent back
 * to the caller. Values that listeners must change, such as the chosen time or the computed fee,
 * live in one-element arrays, because anonymous classes can only capture effectively final locals.
 * Two dialogs send an OkGo POST first and only show their result or report to the callback from
 * the request's success handler.
 */
package sybeto.chengyun.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lansabex.core.citypicker.adapter.decoration.GridItemDecoration;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.Md5Utils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.XLHRatingBar;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sybeto.chengyun.R;
import sybeto.chengyun.model.AllowClickOrderModel;
import sybeto.chengyun.model.AssessModel;
import sybeto.chengyun.model.ConfirmGoodsTypeModel;
import sybeto.chengyun.model.CyOrderDetailModel;
import sybeto.chengyun.model.ExclusiveAcceptOrderDetailModel;
import sybeto.chengyun.model.finishExclusiveLoadingDetailModel;
import sybeto.chengyun.ui.main.graborder.WaitOperateListActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.setting.ResetPwdActivity;
import sybeto.chengyun.utils.date_picker.DatePickerDialog;
import sybeto.chengyun.view.PasswordView;

//用于处理弹窗
public class DialogHelper {

    /**
     * Shows a non-cancelable video dialog in which the cover view and play button stay visible
     * until playback is prepared. The msg argument is not read. The callback's onConfirm fires
     * when play is tapped, and onCancel can fire several times for one dialog: on close, on
     * prepare and on completion.
     */
    public static void showVideoDialog(final Context context, final String videoUrl, String msg, final OrderActionCallback callback) {
        View dialogContent = View.inflate(context, R.layout.show_video_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogContent);
        final Dialog dialog = builder.create();
        final VideoView videoView = (VideoView) dialogContent.findViewById(R.id.video_view);
        final LinearLayout pic = (LinearLayout) dialogContent.findViewById(R.id.video_pic);
        final ImageView img_video_co = (ImageView) dialogContent.findViewById(R.id.video_co);
        ImageView img_video_x = (ImageView) dialogContent.findViewById(R.id.video_x);

        // The video path is set only on the first tap of play, so nothing is loaded until the user
        // asks. NoDoubleClickListener filters rapid repeat taps so setVideoPath and start are not
        // called twice in a row.
        img_video_co.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                videoView.setVideoPath(videoUrl.toString());
                img_video_co.setVisibility(View.GONE);
                videoView.start();
                videoView.requestFocus();

                callback.onConfirm();


            }
        });

        img_video_x.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
        // Once the player is prepared the cover layout is hidden so the video surface is visible
        // underneath.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                pic.setVisibility(View.GONE);
                callback.onCancel();

            }
        });
        // After playback ends, the play button and cover return, so a later tap sets the path and
        // starts again from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                img_video_co.setVisibility(View.VISIBLE);
                pic.setVisibility(View.VISIBLE);
                callback.onCancel();
            }
        });
        // Returning false means the error is not handled here and is left to VideoView's default
        // handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {

                return false;
            }
        });
        // The window attributes are changed after show(), once the dialog has a window. With a
        // 1080 px wide screen at density 3, the width becomes 1080 - 90 = 990 px, and the height
        // wraps the content.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same dialog as showPayOffConfirm with an empty content string, so the content view keeps the
     * visibility it has in the layout.
     */
    public static void showPayOffConfirmSimple(Context context,String top,String confirmText, final PayOffCallback callback) {
        showPayOffConfirm(context,top,"",confirmText, callback);
    }

    /**
     * Confirmation dialog with a title, an optional message and a confirm button whose label is
     * supplied by the caller. Both buttons dismiss the dialog before they notify the callback, so
     * the callback can open another dialog without the two overlapping.
     */
    public static void showPayOffConfirm(Context context,String top, String content,String confirmText, final PayOffCallback callback) {
        View dialogContent = View.inflate(context, R.layout.view_confirm_pay_off, null);
        TextView top_title = (TextView) dialogContent.findViewById(R.id.pay_title);
        // An empty title hides the title view completely rather than leaving a blank line.
        if (StringUtils.isEmpty(top)){
            top_title.setVisibility(View.GONE);
        }else{
            top_title.setVisibility(View.VISIBLE);
            top_title.setText(top);
        }
        TextView tv_tips = (TextView) dialogContent.findViewById(R.id.pay_content);
        // The content view is only filled and made visible when there is text. When content is
        // empty, the view is left exactly as the layout defines it.
        if (!StringUtils.isEmpty(content)){
            tv_tips.setText(content);
            tv_tips.setVisibility(View.VISIBLE);

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogContent);
        final Dialog dialog = builder.create();
        final Button ok = (Button) dialogContent.findViewById(R.id.pay_off_confirm);
        ok.setText(confirmText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onConfirm();
            }
        });

        View cancel = dialogContent.findViewById(R.id.pay_off_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
        dialog.show();
    }
    /**
     * Loads the rating an order already has and shows it read-only. The dialog is built only
     * inside onSuccess, so no dialog appears if the request fails. The view uses the same layout
     * as showEvaluateRatingDialog, but the stars cannot be edited, the comment field is disabled
     * and the submit button is hidden.
     */
    public static void showAssessDialog(final Context context,String orderCode){
        ((PostRequest) ((PostRequest)
                OkGo.post("")
                        .params("order_code",orderCode))).execute(new ApiCallback<AssessModel>(context,false) {
            @Override
            public void onSuccess(Response<AssessModel> response) {
                // Reads the star count, comment text and tag string from the response body. All
                // three are used below without null checks, so the body must carry them.
                int assess = response.body().getAssess();
                String assess_content = response.body().getContent();
                String label = response.body().getLabel();

                View dialogContent = View.inflate(context, R.layout.view_evaluate, null);
                ImageView pop_rating_img_back = (ImageView) dialogContent.findViewById(R.id.imageView2);
                XLHRatingBar xlhRatingBar = (XLHRatingBar) dialogContent.findViewById(R.id.pop_rating_bar);
                xlhRatingBar.setCanEdit(false);
                xlhRatingBar.setCountSelected(assess);
                RecyclerView pop_rating_list = (RecyclerView) dialogContent.findViewById(R.id.pop_rating_list);
                EditText etContent = (EditText) dialogContent.findViewById(R.id.pop_rating_et);
                etContent.setText(assess_content);
                etContent.setEnabled(false);
                Button pop_rating_btn = (Button) dialogContent.findViewById(R.id.pop_rating_btn);
                pop_rating_btn.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setView(dialogContent);


                final Dialog dialog = builder.create();
                // Builds six fixed tags. A tag counts as selected when the label string contains
                // its digit, tested as a substring. For example, label "2,5" marks the second and
                // fifth tags. Because this is a plain substring test, "12" would mark both tag 1
                // and tag 2.
                List<ConfirmGoodsTypeModel> goodsTypeModelList = new ArrayList<>();
                goodsTypeModelList.add(new ConfirmGoodsTypeModel("","1",label.contains("1")));
                goodsTypeModelList.add(new ConfirmGoodsTypeModel("","2",label.contains("2")));
                goodsTypeModelList.add(new ConfirmGoodsTypeModel("","3",label.contains("3")));
                goodsTypeModelList.add(new ConfirmGoodsTypeModel("","4",label.contains("4")));
                goodsTypeModelList.add(new ConfirmGoodsTypeModel("","5",label.contains("5")));
                goodsTypeModelList.add(new ConfirmGoodsTypeModel("","6",label.contains("6")));

                // The tags are laid out in a 3-column grid with spacing 20, so the six tags fill
                // two rows.
                pop_rating_list.setLayoutManager(new GridLayoutManager(context, 3));
                pop_rating_list.addItemDecoration(new GridItemDecoration(3, 20));
                pop_rating_list.setAdapter(new BaseQuickAdapter<ConfirmGoodsTypeModel, BaseViewHolder>(R.layout.item_evaluate, goodsTypeModelList) {

                    @Override
                    protected void convert(BaseViewHolder helper, ConfirmGoodsTypeModel item) {
                        bind(helper, item);
                    }

                    protected void bind(final BaseViewHolder holder, final ConfirmGoodsTypeModel model) {
                        TextView textView = holder.getView(R.id.eva_title);
                        textView.setText(model.getShow());
                        // Selected tags get the checked outline drawable and unselected ones get
                        // the plain outline with the primary colour. Unlike the editable version,
                        // no click listener is set, so this view cannot change the selection.
                        if (model.isChecked() == true) {
                            textView.setBackgroundResource(R.drawable.stroke_circle_shape_checked);
                            textView.setTextColor(Color.parseColor(""));
                        } else {
                            textView.setBackgroundResource(R.drawable.stroke_circle_shape);
                            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }


                    }
                });


                // The back image is the only way out, because the dialog is not cancelable and the
                // submit button is hidden.
                pop_rating_img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

    }
    /**
     * Shows the dialog for a cargo photo and unloaded weight, and returns it so the caller can
     * dismiss it later. Fields come from allowModel when it is non-null, and otherwise from
     * detailModel, so at least one must be given. Action codes sent to the callback are 0 when the
     * photo is tapped, 2 on close and 3 on submit.
     */
    public static Dialog showUploadCargoDialog(final Activity activity, AllowClickOrderModel allowModel, CyOrderDetailModel detailModel, CargoCallback callback) {
        View dialogContent = View.inflate(activity, R.layout.upload_cargo_dia2, null);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.close);
        ImageView img_cargo = (ImageView) dialogContent.findViewById(R.id.cargo_img);
        TextView tv_upload = (TextView) dialogContent.findViewById(R.id.camera);
        TextView tv_reupload = (TextView) dialogContent.findViewById(R.id.recamera);
        TextView tv_ok = (TextView) dialogContent.findViewById(R.id.ok);
        final LinearLayout llOkLayout = (LinearLayout) dialogContent.findViewById(R.id.ok_layout);
        final TextView tvUnit = (TextView) dialogContent.findViewById(R.id.unit);
        final EditText etWeight = (EditText) dialogContent.findViewById(R.id.estimated_weight);
        final TextView tvPrice = (TextView) dialogContent.findViewById(R.id.cargo_damage_price);
        LinearLayout ll_cargo_weight = (LinearLayout) dialogContent.findViewById(R.id.cargo_weight_ll);
        String cargo_weight_type = "";
        String cargo_damage_status = "";
        String order_type = "";
        String cargo_weight = "";
        String cargo_damage_allow_weight = "";
        String cargo_damage_unit_price = "";
        // The same six fields are read from whichever model is present. Every field must be
        // non-null, because equals and Float.parseFloat are called on them below.
        if (allowModel != null) {
            cargo_weight_type = allowModel.getCargo_weight_type();
            cargo_damage_status = allowModel.getCargo_damage_status();
            order_type = allowModel.getOrder_type();
            cargo_weight  = allowModel.getLoading_weight();
            cargo_damage_allow_weight = allowModel.getCargo_damage_allow_weight();
            cargo_damage_unit_price   = allowModel.getCargo_damage_unit_price();
        } else {
            cargo_weight_type = detailModel.getCargo_weight_type();
            cargo_damage_status = detailModel.getCargo_damage_status();
            order_type = detailModel.getOrder_type();
            cargo_weight  = detailModel.getLoading_weight();
            cargo_damage_allow_weight = detailModel.getCargo_damage_allow_weight();
            cargo_damage_unit_price   = detailModel.getCargo_damage_unit_price();
        }
        // The unit text is picked by weight type "1", "2" or "3". Any other type keeps the initial
        // value.
        String unit = "";
        if (cargo_weight_type.equals("1")) {
            unit = "";
        } else if (cargo_weight_type.equals("2")) {
            unit = "";
        } else if (cargo_weight_type.equals("3")) {
            unit = "";
        }

        tvUnit.setText(unit);
        // need_more decides whether a weight is required before submitting. Damage status "0" with
        // order type "3" shows the weight row without a price. Status "0" with any other type
        // hides both the weight row and the price. Any other status shows the weight, the divider
        // and the damage price.
        final boolean need_more;
        if (cargo_damage_status.equals("0")) {
            if (order_type.equals("3")) {
                tvPrice.setVisibility(View.GONE);
                dialogContent.findViewById(R.id.divider).setVisibility(View.GONE);
                ll_cargo_weight.setVisibility(View.VISIBLE);
                need_more = true;
                LogUtils.e("111111111111111");

            } else {
                ll_cargo_weight.setVisibility(View.GONE);
                need_more = false;
                tvPrice.setVisibility(View.GONE);
                dialogContent.findViewById(R.id.divider).setVisibility(View.GONE);
                LogUtils.e("");
            }
        } else {
            need_more = true;
            tvPrice.setVisibility(View.VISIBLE);
            dialogContent.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            ll_cargo_weight.setVisibility(View.VISIBLE);
            LogUtils.e("");
        }
        // The "#0.00" pattern always prints two decimals and at least one integer digit, so 2.5
        // becomes "2.50" and 0.3 becomes "0.30".
        DecimalFormat df = new DecimalFormat("#0.00");
        // Holds the last computed damage fee so the submit listeners can read it. It is reset to
        // "0.00" whenever the loss is within the allowance.
        final String[] free = {"0.00"};


        // These copies exist because the originals are reassigned in the if/else above. That makes
        // the originals not effectively final, so the anonymous TextWatcher could not capture
        // them.
        String finalCargo_damage_status = cargo_damage_status;
        String finalCargo_weight = cargo_weight;
        String finalOrder_type = order_type;
        String finalCargo_damage_allow_weight = cargo_damage_allow_weight;
        String finalCargo_damage_unit_price = cargo_damage_unit_price;

        // The watcher cleans up the weight text, rejects values above the loaded weight, and
        // recomputes the damage fee after every edit. Each setText inside it fires the watcher
        // again with the corrected text.
        etWeight.addTextChangedListener(new TextWatcher() {
            private int decimalDigits = 2;//小数的位数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts input to two decimals. For "12.345", the length is 6 and the dot is at
                // index 2, so 6 - 1 - 2 = 3 > 2. The text is cut to index 2 + 2 + 1 = 5, which
                // gives "12.34", and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalDigits) {

                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalDigits + 1);
                        etWeight.setText(s);
                        etWeight.setSelection(s.length());
                    }

                }
                // A lone "." becomes "0." with the cursor after the dot, so the field never holds
                // just a separator that parseFloat would reject.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;

                    etWeight.setText(s);
                    etWeight.setSelection(2);
                }
                // A leading zero followed by anything other than a dot is cut back to "0". For
                // example, "05" becomes "0". The return skips the range check for this pass.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etWeight.setText(s.subSequence(0, 1));
                        etWeight.setSelection(1);
                        return;
                    }
                }

                // Compares the entry with the loaded weight. If it is larger, the
                // order-type-specific message is shown (unloaded total may not exceed the loaded
                // total, or the cargo total) and the field is cleared. A text that is still not a
                // number, such as "1.2.", reaches parseFloat here.
                if (!s.toString().isEmpty()) {
                    if (Float.parseFloat(s.toString())>Float.parseFloat(finalCargo_weight)){
                    if (finalOrder_type.equals("3")){
                            ToastUtils.show(activity,"卸货总量不能大于装货总量");
                    }else{
                            ToastUtils.show(activity,"卸货总量不能大于货物总量");
                    }
                        etWeight.setText("");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fee is only computed when damage status is "1" and a weight is entered. In
                // every other case the price text is set to empty.
                if (finalCargo_damage_status.equals("1") && !StringUtils.isEmpty(etWeight.getText().toString())) {
                        // A loss within the allowance costs nothing and resets free[0]. For
                        // example, with loaded 30, entered 29.5 and allowance 1, the loss is 0.5
                        // and 0.5 <= 1, so the fee stays "0.00".
                        if (Float.parseFloat(finalCargo_weight) - Float.parseFloat(etWeight.getText().toString()) <= Float.parseFloat(finalCargo_damage_allow_weight)) {
                            tvPrice.setText("");
                            LogUtils.e(""+finalCargo_weight);
                            free[0] = "0.00";
                            LogUtils.e("12"+((Float.parseFloat(finalCargo_weight) - Float.parseFloat(etWeight.getText().toString()) - Float.parseFloat(finalCargo_damage_allow_weight)) * Float.parseFloat(finalCargo_damage_unit_price)));


                        } else {
                            LogUtils.e(""+(( Float.parseFloat(finalCargo_weight) - Float.parseFloat(etWeight.getText().toString()) - Float.parseFloat(finalCargo_damage_allow_weight)) * Float.parseFloat(finalCargo_damage_unit_price)));
                            // The fee is the loss beyond the allowance times the unit price. With
                            // loaded 30, entered 28, allowance 1 and price 50: (30 - 28 - 1) * 50
                            // = 50, which is formatted as "50.00" for both the price view and
                            // free[0].
                            tvPrice.setText("" + df.format((Float.parseFloat(finalCargo_weight) - Float.parseFloat(etWeight.getText().toString()) - Float.parseFloat(finalCargo_damage_allow_weight)) * Float.parseFloat(finalCargo_damage_unit_price)) + "");
                            free[0] = "" + df.format((Float.parseFloat(finalCargo_weight) - Float.parseFloat(etWeight.getText().toString()) - Float.parseFloat(finalCargo_damage_allow_weight)) * Float.parseFloat(finalCargo_damage_unit_price));
                        }

                } else {
                    tvPrice.setText("");
                }
            }
        });

        // A plain Dialog is used here instead of the AlertDialog builder. Its content view is the
        // inflated layout, and it is not cancelable, so only the close image ends it without a
        // submit.
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);

        dialog.setContentView(dialogContent);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCargoAction(2, "", "", 0);
            }
        });
        // Tapping the photo hands the OK layout and image view to the caller, which is expected to
        // fill them with the picked photo, and then reports action 0.
        img_cargo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                callback.onCargoPhoto(llOkLayout, img_cargo);
                callback.onCargoAction(0, "", "", 0);
            }
        });
        // The caller's photo hook runs before the weight check, so it is invoked even when the
        // submit is refused for a missing weight.
        tv_upload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onCargoPhoto(llOkLayout, img_cargo);
                // A weight is required only when need_more is true. When it is missing, the dialog
                // stays open and nothing is reported.
                if (need_more && StringUtils.isEmpty(etWeight.getText().toString())){
                    ToastUtils.show(activity,"");
                    return;
                }
                dialog.dismiss();
                // The fee is sent only while the price view is visible, which is the damage-status
                // branch. Otherwise an empty fee string goes with action 3.
                if (tvPrice.getVisibility()==View.VISIBLE){
                    callback.onCargoAction(3,etWeight.getText().toString(),free[0],0);
                }else{
                    callback.onCargoAction(3,etWeight.getText().toString(),"",0);
                }
            }
        });
        // Re-picking a photo is delegated to the two activities that host this dialog. For any
        // other activity type, the tap does nothing.
        tv_reupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof OrderDetailsActivity) {
                    ((OrderDetailsActivity) activity).pickPhoto(false);
                } else if (activity instanceof WaitOperateListActivity) {
                    ((WaitOperateListActivity) activity).pickPhoto(false);
                }
            }
        });
        // Runs the same validation and action 3 as the upload button, but dismisses only after the
        // callback has run and does not call the photo hook.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (need_more && StringUtils.isEmpty(etWeight.getText().toString())){
                    ToastUtils.show(activity,"");
                    return;
                }
                if (tvPrice.getVisibility()==View.VISIBLE){
                    callback.onCargoAction(3,etWeight.getText().toString(),free[0],0);
                }else{
                    callback.onCargoAction(3,etWeight.getText().toString(),"",0);
                }
                dialog.dismiss();
            }
        });

        dialog.show();

        // The window is resized after show(), using the screen width minus 30 dp and a height that
        // wraps the content, on a transparent background so the layout's own shape is visible.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(activity) - DimenUtil.dp2px(activity,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }


    /**
     * Asks for a fee amount and passes the raw field text to onAccept only when 0 < amount <
     * 10000. The keyboard is requested shortly after showing and hidden whenever the dialog is
     * dismissed.
     */
    public static void showInputFeeDialog(final Context mContext, final OrderResultCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        final View inflate = View.inflate(mContext, R.layout.view_input_fee, null);
        builder.setView(inflate);
        final Dialog dialog = builder.create();
        final EditText editText = (EditText) inflate.findViewById(R.id.input_fee_money);
        Button confirmBtn = (Button) inflate.findViewById(R.id.input_fee_confirm);
        ImageView cancleBtn = (ImageView) inflate.findViewById(R.id.input_fee_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Hides the keyboard on every dismissal, whether from the cancel image or after a
        // successful confirm, so it does not stay open over the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard(mContext, editText);
            }
        });
        // The text is corrected in afterTextChanged by editing the Editable directly. Each delete
        // triggers the watcher again until the text passes every rule.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A leading dot is removed, so ".5" becomes "5".
                if (editable.toString().startsWith(".")) {
                    //不允许以.开头干掉
                    editable.delete(0, 1);
                }
                // A zero followed by another digit loses the zero. For example, "05" becomes "5",
                // while "0.5" is kept because its second character is a dot.
                if (editable.toString().startsWith("00") | editable.toString().startsWith("01") | editable.toString().startsWith("02")
                        | editable.toString().startsWith("03") | editable.toString().startsWith("04") | editable.toString().startsWith("05")
                        | editable.toString().startsWith("06") | editable.toString().startsWith("07") | editable.toString().startsWith("08") | editable.toString().startsWith("09")) {
                    //不允许以00||01开头，后面连着数字，干掉
                    editable.delete(0, 1);
                }
                // At most two decimals are allowed. For "1.234", the split gives ["1","234"], and
                // a three-character fraction drops the last character, leaving "1.23". Splitting
                // "1." returns a single part, so a trailing dot is left alone.
                if (editable.toString().contains(".")) {
                    int digit = editable.toString().split("\\.").length;
                    if (digit == 2 && editable.toString().split("\\.")[1].length() > 2) {
                        editable.delete(editable.toString().length() - 1, editable.toString().length());
                        LogUtils.e("del char"+editable.toString());
                    }
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or non-positive amount is refused with a toast asking for a correct
                // amount, and the dialog stays open.
                if (editText.getText().toString().trim().length() == 0 || Double.valueOf(editText.getText().toString().trim()) <= 0.00) {
                    ToastUtils.show(mContext, "请输入正确的金额");
                    return;
                }
                // The amount is capped below 10000. For example, 9999.99 passes and 10000 is
                // refused with a toast.
                if (Double.valueOf(editText.getText().toString().trim()) >= 10000) {
                    ToastUtils.show(mContext, "信息费不得超过10000元");
                    return;
                }
                callback.onAccept(editText.getText().toString());
                dialog.dismiss();
            }
        });
        // The keyboard request runs on a Timer thread 300 ms after scheduling, giving the dialog,
        // which is shown on the next line, time to attach the field first.
        new Timer().schedule(new TimerTask() {
                                           @Override
                                           public void run() {
                                               showSoftInput2(mContext, editText);
                                           }
                                       },
                300);
        dialog.show();
    }




    /**
     * Detects the keyboard from the decor view height minus the bottom of the visible frame. For
     * example, 1920 - 1920 = 0 means the keyboard is not shown, while a keyboard 800 px high
     * leaves the bottom at 1120, so the difference is 800 and the keyboard counts as shown.
     */
    public static boolean isKeyboardShown(Activity mActivity) {

        int heightDiff = mActivity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (heightDiff - rect.bottom == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Toggles the keyboard only when isKeyboardShown says it is visible, so in practice this only
     * hides it. The context must be an Activity because of the cast.
     */
    public static void toggleKeyboard(Context mContext) {
        if (isKeyboardShown((Activity) mContext)) {
            //这句代码就是用来收缩键盘的。
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    /**
     * Hides the keyboard using the window token of the given view. The view therefore has to be
     * attached to a window for the token to refer to anything.
     */
    public static void hideKeyboard(Context mContext, View editText) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager)mContext. getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }
    /**
     * peekDecorView returns null if the window has no decor yet, and in that case nothing is done.
     */
    public static void hideSoftInput(Activity activity) {
        final View v = activity.getWindow().peekDecorView();
        if (v != null) {
            final InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Uses SHOW_FORCED, which asks for the keyboard even when the view was not focused by a user
     * touch.
     */
    public static void showSoftInput2(final Context mContext, View editView) {
        final InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput((View)editView, InputMethodManager.SHOW_FORCED);
    }
    /**
     * Shows a payment-password dialog and returns it. When all digits are entered, the MD5 of the
     * password goes to onAccept. The dialog stays open then, so the caller decides when to dismiss
     * it using the returned reference.
     */
    public static Dialog showPayPasswordDialog(final Context mContext, final OrderResultCallback callback) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
        // The AlertDialog is shown before its content is replaced with the password layout, so the
        // layout fills the whole dialog window instead of the builder's content area.
        mAlertDialog.show();
        Dialog dialog = mAlertDialog;

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_pwd, null);
        dialog.setContentView(inflate);
        // Clearing these two flags lets the window receive keyboard input. Without this, an
        // AlertDialog whose replaced content has no editable view may keep the soft keyboard from
        // appearing.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        PasswordView passwordView = (PasswordView) dialog.findViewById(R.id.passwordView);

        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void passwordChange(String password) {

            }

            @Override
            public void passwordComplete() {
                LogUtils.e("passwordComplete", "passwordComplete");
                // Only the hash leaves this dialog. passwordChange and keyEnterPress are ignored
                // apart from logging.
                callback.onAccept(Md5Utils.md5(passwordView.getPassword()));
            }

            @Override
            public void keyEnterPress(String text, boolean isshow) {
                LogUtils.e("keyEnterPress", "" + text + "," + isshow);

            }
        });
        passwordView.setCursorEnable(false);
        dialog.setCancelable(false);
        passwordView.setMode(PasswordView.Mode.RECT);
        ImageView img_cancle = (ImageView) dialog.findViewById(R.id.img_cancle_pay);
        // Records an analytics event, hides the keyboard and closes the dialog. The callback is
        // not notified of the cancel.
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"Gobacktomywallet_clickrate");
                hideKeyboard(mContext,passwordView);
                dialog.dismiss();
            }
        });
        TextView tv_find_pwd = (TextView) dialog.findViewById(R.id.tv_forget_pay_pwd);
        // Opens the password reset screen with the "is_chongzhi" extra set to true, then hides the
        // keyboard and closes this dialog.
        tv_find_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"Forgetthepaymentpassword_clickrate");
                mContext.startActivity(new Intent(mContext, ResetPwdActivity.class).putExtra("is_chongzhi",true));
                hideKeyboard(mContext,passwordView);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Two-step full-screen guide. The first button reports action 0 and swaps guide1 for guide2.
     * The second reports action 1, closes the guide and stores "index_guide_showed" as true. The
     * showTab argument is not read, and the tab bar in the layout stays hidden.
     */
    public static void showSourceGuideDialog(final Context context, final boolean showTab, final GuideCallback callback) {
        final View view = View.inflate(context, R.layout.index_source_guide, null);
        final LinearLayout main_rg = (LinearLayout) view.findViewById(R.id.main_rg);
        TextView tv_btn1 = (TextView) view.findViewById(R.id.tv_btn1);
        TextView tv_btn2 = (TextView) view.findViewById(R.id.tv_btn2);
        final RelativeLayout guide1 = (RelativeLayout) view.findViewById(R.id.guide1);
        RelativeLayout guide2 = (RelativeLayout) view.findViewById(R.id.guide2);
        guide1.setVisibility(View.VISIBLE);
        guide2.setVisibility(View.GONE);

        main_rg.setVisibility(View.GONE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();

        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGuideAction(0);
                guide1.setVisibility(View.GONE);
                guide2.setVisibility(View.VISIBLE);

            }
        });
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGuideAction(1);
                dialog.dismiss();

                // The preference is written only on the final step, so a guide that is interrupted
                // before step two is not marked as seen.
                SpUtils.put(context, "index_guide_showed", true);

            }
        });
        // The builder has no view, so the content is set after show(). The window then takes the
        // full screen width and full height with a transparent background, and the guide covers
        // the screen.
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Info dialog. The title and body replace the layout text only when they are non-empty, and
     * the body is parsed as HTML so markup in content is rendered. Both the close image and the
     * acknowledge text only dismiss the dialog.
     */
    public static void showRuleDialog(Context context, String content, String shuoming) {

        View view = View.inflate(context, R.layout.view_shuoming, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv_know = (TextView) view.findViewById(R.id.i_know);
        TextView top_title = (TextView) view.findViewById(R.id.top);
        TextView tv_shuoming = (TextView) view.findViewById(R.id.rule_info);

        if (!StringUtils.isEmpty(shuoming)){
            top_title.setText(shuoming);

        }
        if (!StringUtils.isEmpty(content)){
            tv_shuoming.setText(Html.fromHtml(content));

        }

        View img_cancle = view.findViewById(R.id.close);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same as showRuleDialog, but the acknowledge text is relabelled with ok, the body is centred,
     * and the caller's listener runs after the dialog is dismissed. The close image still only
     * dismisses, without the listener.
     */
    public static void showRuleDialogWithAction(Context context, String content, String shuoming, String ok, View.OnClickListener onClickListener) {

        View view = View.inflate(context, R.layout.view_shuoming, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv_know = (TextView) view.findViewById(R.id.i_know);
        tv_know.setText(ok);
        TextView top_title = (TextView) view.findViewById(R.id.top);
        TextView tv_shuoming = (TextView) view.findViewById(R.id.rule_info);
        tv_shuoming.setGravity(Gravity.CENTER);

        if (!StringUtils.isEmpty(shuoming)){
            top_title.setText(shuoming);

        }
        if (!StringUtils.isEmpty(content)){
            tv_shuoming.setText(Html.fromHtml(content));

        }

        View img_cancle = view.findViewById(R.id.close);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Tip dialog whose body text is replaced only when msg is non-empty. Both close paths only
     * dismiss.
     */
    public static void showShareTipDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.view_share_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv_know = (TextView) view.findViewById(R.id.i_know);
        TextView tv_shuoming = (TextView) view.findViewById(R.id.rule_info);
        View img_cancle = view.findViewById(R.id.close);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(msg)){
            tv_shuoming.setText(msg);
        }
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Editable rating dialog: star bar, six toggleable tags and a comment. Submitting requires at
     * least one star, and the dialog is passed to onEvaluated rather than dismissed here, so the
     * caller closes it.
     */
    public static void showEvaluateRatingDialog(final Context context, final EvaluateCallback callback) {

        View view = View.inflate(context, R.layout.view_evaluate, null);

        ImageView pop_rating_img_back = (ImageView) view.findViewById(R.id.imageView2);
        XLHRatingBar xlhRatingBar = (XLHRatingBar)view.findViewById(R.id.pop_rating_bar);
        xlhRatingBar.setCanEdit(true);
        RecyclerView pop_rating_list = (RecyclerView)view.findViewById(R.id.pop_rating_list);
        EditText etContent = (EditText) view.findViewById(R.id.pop_rating_et);
        Button pop_rating_btn = (Button)view.findViewById(R.id.pop_rating_btn);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);

        final Dialog dialog = builder.create();
        // The tag list is final because the submit listener reads it to collect the checked tags.
        // The item models are also the selection state, so toggling a tag changes the list itself.
        final List<ConfirmGoodsTypeModel> goodsTypeModelList = new ArrayList<>();
        goodsTypeModelList.add(new ConfirmGoodsTypeModel("","1",false));
        goodsTypeModelList.add(new ConfirmGoodsTypeModel("","2",false));
        goodsTypeModelList.add(new ConfirmGoodsTypeModel("","3",false));
        goodsTypeModelList.add(new ConfirmGoodsTypeModel("","4",false));
        goodsTypeModelList.add(new ConfirmGoodsTypeModel("","5",false));
        goodsTypeModelList.add(new ConfirmGoodsTypeModel("","6",false));

        pop_rating_list.setLayoutManager(new GridLayoutManager(context, 3));
        pop_rating_list.addItemDecoration(new GridItemDecoration(3, 20));
        pop_rating_list.setAdapter(new BaseQuickAdapter<ConfirmGoodsTypeModel, BaseViewHolder>(R.layout.item_evaluate, goodsTypeModelList) {

            @Override
            protected void convert(BaseViewHolder helper, ConfirmGoodsTypeModel item) {
                bind(helper, item);
            }

            protected void bind(final BaseViewHolder holder, final ConfirmGoodsTypeModel model) {


                TextView textView = holder.getView(R.id.eva_title);
                textView.setText(model.getShow());
                if (model.isChecked() == true) {
                    textView.setBackgroundResource(R.drawable.stroke_circle_shape_checked);
                    textView.setTextColor(Color.parseColor(""));
                } else {
                    textView.setBackgroundResource(R.drawable.stroke_circle_shape);
                    textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }


                // Each tap flips the model's checked flag and rebinds only that row. The new
                // colours come from bind running again.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (model.isChecked() == true) {
                            model.setChecked(false);
                        } else {
                            model.setChecked(true);
                        }
                        notifyItemChanged(holder.getPosition());


                    }
                });

            }
        });


        pop_rating_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Builds a comma-separated list of the ids of checked tags, in list order, before
        // validating the stars.
        pop_rating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder list_id = new StringBuilder();
                for (int i = 0; i < goodsTypeModelList.size(); i++) {
                    if (goodsTypeModelList.get(i).isChecked()) {
                        list_id.append(goodsTypeModelList.get(i).getId());
                        list_id.append(",");
                    }

                }
                // A rating of zero stars is refused with a toast and nothing is reported.
                if (xlhRatingBar.getCountSelected() == 0){
                    ToastUtils.show(context,"请对货主进行评分");
                    return;
                }
                // The trailing comma is removed before sending. Checked ids "1" and "3" give
                // "1,3," which becomes "1,3", and no checked tag gives an empty string.
                callback.onEvaluated(dialog,xlhRatingBar.getCountSelected(),list_id.toString().length()==0?"":list_id.toString().substring(0, list_id.toString().length() - 1),etContent.getText().toString());
            }
        });
        dialog.show();

    }





    /**
     * Opens the system details screen for this app, addressed by a "package:" URI built from the
     * context's package name.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }
    /**
     * Order confirmation whose two buttons send the order code with type "1" or "2". The callback
     * is reached only from the type "1" success handler. The type "2" request reports nothing
     * back.
     */
    private static void showShipOrderConfirm(Context context, String order_code, OrderResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否承运此单？");
        builder.setCancelable(false);
        // AlertDialog closes itself after a button click, so the request runs after the dialog is
        // already gone.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((PostRequest) ((PostRequest)
                        OkGo.post("")
                                .params("type", "1"))
                        .params("order_code", order_code))
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                callback.onReject("");
                            }


                        });

            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((PostRequest) ((PostRequest)
                        OkGo.post("")
                                .params("type", "2"))
                        .params("order_code", order_code))
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                            }


                        });
            }
        });
        builder.create().show();
    }

    /**
     * Asks whether to carry the order. Positive sends type "1" and, on server success, calls
     * onAccept. Negative sends type "2" and, on success, calls onReject. A failed request reaches
     * neither callback method.
     */
    public static void showShipOrderConfirmDialog(Context context, String order_code, OrderResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否承运此单？");
        builder.setCancelable(false);
        // Both branches post the same order_code and differ only in the type parameter.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((PostRequest) ((PostRequest)
                        OkGo.post("")
                                .params("type", "1"))
                        .params("order_code", order_code))
                        .execute(new ApiCallback<List<String>>(context, false) {

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                callback.onAccept("");
                            }
                        });
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((PostRequest) ((PostRequest)
                        OkGo.post("")
                                .params("type", "2"))
                        .params("order_code", order_code))
                        .execute(new ApiCallback<List<String>>(context, false) {

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                callback.onReject("");
                            }
                        });

            }
        });
        builder.create().show();
    }

    /**
     * Tip dialog with a custom button. Close reports action 0 and the button reports action 1,
     * each before dismissing. buttonMsg must be non-null because equals is called on it.
     */
    public static void showShareTipWithButton(Context context, String msg, String buttonMsg, GuideCallback simpleCallback) {
        View view = View.inflate(context, R.layout.view_share_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        LinearLayout ll_know = (LinearLayout) view.findViewById(R.id.i_know);
        TextView tv_shuoming = (TextView) view.findViewById(R.id.rule_info);
        TextView tv_okMsg = (TextView) view.findViewById(R.id.btn_text);
        ImageView imgOk = (ImageView) view.findViewById(R.id.btn_iv);
        View img_cancle = view.findViewById(R.id.close);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                simpleCallback.onGuideAction(0);
                dialog.dismiss();
            }
        });
        ll_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleCallback.onGuideAction(1);


                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(msg)){
            tv_shuoming.setText(msg);
        }
        tv_okMsg.setText(buttonMsg);
        // The button icon is shown only when the button text is non-empty.
        if (buttonMsg.equals("")){
            imgOk.setVisibility(View.GONE);
        }else{
            imgOk.setVisibility(View.VISIBLE);
        }
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Variant of the tip dialog in which the icon is always hidden and the title is replaced.
     * Closing reports nothing, and only the button reports action 1.
     */
    public static void showShareTipWithIcon(Context context, String msg, String buttonMsg, GuideCallback simpleCallback) {
        View view = View.inflate(context, R.layout.view_share_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        LinearLayout ll_know = (LinearLayout) view.findViewById(R.id.i_know);
        TextView tv_title = (TextView) view.findViewById(R.id.top);
        tv_title.setText("");
        View imgIcon = view.findViewById(R.id.btn_iv);
        // btn_iv is found twice, as imgIcon and as imgOk, and both are hidden. Either reference
        // changes the same view.
        imgIcon.setVisibility(View.GONE);
        TextView tv_shuoming = (TextView) view.findViewById(R.id.rule_info);
        TextView tv_okMsg = (TextView) view.findViewById(R.id.btn_text);
        ImageView imgOk = (ImageView) view.findViewById(R.id.btn_iv);
        View img_cancle = view.findViewById(R.id.close);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        ll_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleCallback.onGuideAction(1);


                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(msg)){
            tv_shuoming.setText(msg);
        }
        tv_okMsg.setText(buttonMsg);

            imgOk.setVisibility(View.GONE);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Notification prompt. Cancel stores "set_notify" as false and closes. OK opens the app's
     * notification settings and falls back to the app details screen if that fails.
     */
    public static void showAddDeptDialog(final Context context) {
        View view = View.inflate(context, R.layout.plugin_organizational_add_bm_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv_org_name = (TextView) view.findViewById(R.id.bumen_name);
        View tv_cancle = view.findViewById(R.id.bumen_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.put(context, "set_notify",false);
                dialog.dismiss();
            }
        });
        View tv_know = view.findViewById(R.id.bumen_ok);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras cover both key styles Android has used for the notification settings
                // screen: the android.provider.extra.APP_PACKAGE key and the app_package/app_uid
                // pair.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", ContextUtil.getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                    intent.putExtra("app_package", ContextUtil.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the first startActivity throws, for example when no activity
                    // handles that settings action on the device. The app details screen is then
                    // opened instead.
                    Intent intent = new Intent();

                    //下面这种方案是直接跳转到当前应用的设置界面。
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Two-button prompt in which message, name and both button labels override the layout text
     * only when non-empty. Cancel calls onCancel and OK calls onConfirm, each before dismissing.
     * The close image dismisses without any callback.
     */
    public static void showAddInfoDialog(final Context context, String msg, String name, String cancel, String ok, final OrderActionCallback callback) {
        View view = View.inflate(context, R.layout.add_info_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv_org_name = (TextView) view.findViewById(R.id.bumen_name);
        if (!StringUtils.isEmpty(name)){
            tv_org_name.setText(name);

        }
        TextView tv_msg = (TextView) view.findViewById(R.id.title);
        TextView tv_cancel = (TextView) view.findViewById(R.id.bumen_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.bumen_ok);
        if (!StringUtils.isEmpty(msg)){
            tv_msg.setText(msg);

        }
        if (!StringUtils.isEmpty(ok)){
            tv_ok.setText(ok);

        }
        if (!StringUtils.isEmpty(cancel)){
            tv_cancel.setText(cancel);

        }
        View tv_cancle = view.findViewById(R.id.bumen_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        View img_cancle = view.findViewById(R.id.close);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View tv_know = view.findViewById(R.id.bumen_ok);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Photo-only cargo dialog with an optional date. Action codes are 0 for a photo tap, 1 for OK,
     * 2 for close and 3 for upload, and each report carries the chosen time, which is 0 if no date
     * was picked. The weight argument is always empty here.
     */
    public static Dialog showUploadCargoDialogSimple(final Activity activity, CargoSimpleCallback callback) {
        View dialogContent = View.inflate(activity, R.layout.upload_cargo_dia, null);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.close);
        ImageView img_cargo = (ImageView) dialogContent.findViewById(R.id.cargo_img);
        TextView tv_upload = (TextView) dialogContent.findViewById(R.id.camera);
        TextView tv_reupload = (TextView) dialogContent.findViewById(R.id.recamera);
        TextView tv_ok = (TextView) dialogContent.findViewById(R.id.ok);
        final LinearLayout llOkLayout = (LinearLayout) dialogContent.findViewById(R.id.ok_layout);
        TextView selectTime = (TextView) dialogContent.findViewById(R.id.select_time);
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);

        dialog.setContentView(dialogContent);
        // Holds the selected date in milliseconds for all listeners. It starts at 0 and is
        // overwritten each time a date is picked.
        final long[] c = new long[1];
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date picker opens only after both calendar permissions are granted. If
                // either is refused, the tap does nothing and the time stays as it was.
                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .subscribe(granted -> {
                            if (granted) {
                                showDatePicker(activity, 1, new DateCallback() {
                                    @Override
                                    public void onDateSelected(long date) {
                                        LogUtils.e(""+date);
                                        SimpleDateFormat sdf = new SimpleDateFormat("");
                                        selectTime.setText(sdf.format(new Date(date)));
                                        c[0] = date;
                                    }
                                });
                            }
                        });
            }
        });
        // Close reports action 2 and still passes any date already chosen.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCargoAction(2,"",c[0]);
            }
        });
        img_cargo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onCargoPhoto(llOkLayout, img_cargo);
                callback.onCargoAction(0,"",c[0]);
            }
        });
        tv_upload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onCargoPhoto(llOkLayout, img_cargo);
                dialog.dismiss();
                callback.onCargoAction(3, "",c[0]);
            }
        });
        tv_reupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof OrderDetailsActivity) {
                    ((OrderDetailsActivity) activity).pickPhoto(false);
                } else if (activity instanceof WaitOperateListActivity) {
                    ((WaitOperateListActivity) activity).pickPhoto(false);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dialog.dismiss();
                    callback.onCargoAction(1, "",c[0]);
            }
        });

        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(activity) - DimenUtil.dp2px(activity,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }
    /**
     * Loading dialog for a dedicated order. It enforces a weight no larger than the model's
     * surplus, shows either a fixed amount or a unit-price total, and reports the weight and time.
     * Upload reports action 3 and OK reports action 1, and both require a weight. Close reports 2
     * and a photo tap reports 0.
     */
    public static Dialog showUploadCargoDialogZs(final Activity activity, finishExclusiveLoadingDetailModel model, CargoSimpleCallback callback) {
        View dialogContent = View.inflate(activity, R.layout.upload_cargo_dia_zs, null);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.close);
        ImageView img_cargo = (ImageView) dialogContent.findViewById(R.id.cargo_img);
        TextView tv_upload = (TextView) dialogContent.findViewById(R.id.camera);
        TextView tv_reupload = (TextView) dialogContent.findViewById(R.id.recamera);
        TextView tv_ok = (TextView) dialogContent.findViewById(R.id.ok);
        final LinearLayout llOkLayout = (LinearLayout) dialogContent.findViewById(R.id.ok_layout);
        TextView selectTime = (TextView) dialogContent.findViewById(R.id.select_time);
        DecimalFormat df = new DecimalFormat("#0.00");
        TextView tvSurplus = (TextView) dialogContent.findViewById(R.id.rest);
        TextView tvUnit = (TextView) dialogContent.findViewById(R.id.unit);
        TextView tvAmount = (TextView) dialogContent.findViewById(R.id.caramount);
        final EditText etWeight = (EditText) dialogContent.findViewById(R.id.estimated_weight);
        TextView tvAccept_total_price = (TextView) dialogContent.findViewById(R.id.unit_money);
        TextView tvTotal_price = (TextView) dialogContent.findViewById(R.id.allamount);
        TextView unit_cargo_weight = (TextView) dialogContent.findViewById(R.id.unit_cargo_weight);
        TextView maxInput = (TextView) dialogContent.findViewById(R.id.maxInput);

        // Same decimal and leading-zero clean-up as the other weight fields, but the upper limit
        // here is the model's surplus weight instead of the loaded weight.
        TextWatcher textWatcher = new TextWatcher() {
            private int decimalDigits = 2;//小数的位数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalDigits) {

                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalDigits + 1);
                        etWeight.setText(s);
                        etWeight.setSelection(s.length());
                    }

                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;

                    etWeight.setText(s);
                    etWeight.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etWeight.setText(s.subSequence(0, 1));
                        etWeight.setSelection(1);
                        return;
                    }
                }

                // An entry above the surplus, such as 12 against a surplus of 10, clears the field
                // after a toast saying the amount exceeds what remains.
                if (!s.toString().isEmpty()) {
                    if(Float.parseFloat(s.toString())>Float.parseFloat(model.getSurplus_weight())){
                        ToastUtils.show(activity,"输入的货物总量大于当前剩余总量，请重新输入");
                        etWeight.setText("");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For settlement type "2", the total is weight times unit money. For example, 12.5
                // * 80 = 1000 is shown as "1000.00". Other settlement types, or an empty field,
                // clear the total.
                if (model.getSettlement_type().equals("2") && !StringUtils.isEmpty(etWeight.getText().toString())) {
                    tvTotal_price.setText(df.format(Float.parseFloat(etWeight.getText().toString())*Float.parseFloat(model.getUnit_money()))+"");
                } else {
                    tvTotal_price.setText("");
                }
            }

        };
        etWeight.addTextChangedListener(textWatcher);
        unit_cargo_weight.setVisibility(View.GONE);
        String unit = "";
        if (model.getCargo_weight_type().equals("1")) {
            unit = "";
            maxInput.setText("最大可装货总量：" + model.getMaxInput() + "");
        } else if (model.getCargo_weight_type().equals("2")) {
            unit = "";
            maxInput.setText("最大可装货总量：" + model.getMaxInput() + "");
            unit_cargo_weight.setText(""+ model.getUnit_cargo_weight()+ "");
        } else if (model.getCargo_weight_type().equals("3")) {
            unit = "";
            maxInput.setText("最大可装货总量：" + model.getMaxInput() + "");
            unit_cargo_weight.setText(""+ model.getUnit_cargo_weight()+ "");
        }
        tvUnit.setText(unit);

        tvSurplus.setText(model.getSurplus_weight() + unit + ")");
        // Settlement type "1" shows the fixed amount and hides the unit price and total. Any other
        // type does the reverse.
        if (model.getSettlement_type().equals("1")) {
            tvAmount.setText(model.getAmount()+"");
            tvAmount.setVisibility(View.VISIBLE);
            tvAccept_total_price.setVisibility(View.GONE);
            tvTotal_price.setVisibility(View.GONE);
        } else {
            tvAccept_total_price.setText(model.getUnit_money() + "" + unit);
            tvTotal_price.setText("");
            tvAmount.setVisibility(View.GONE);
            tvAccept_total_price.setVisibility(View.VISIBLE);
            tvTotal_price.setVisibility(View.VISIBLE);
        }
        // When is_carr is "1", all three price views are hidden, which overrides the settlement
        // branch above.
        if (model.getIs_carr().equals("1")) {
            tvAmount.setVisibility(View.GONE);
            tvAccept_total_price.setVisibility(View.GONE);
            tvTotal_price.setVisibility(View.GONE);
        }

        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);

        dialog.setContentView(dialogContent);
        final long[] c = new long[1];
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .subscribe(granted -> {
                            if (granted) {
                                showDatePicker(activity, 1, new DateCallback() {
                                    @Override
                                    public void onDateSelected(long date) {
                                        LogUtils.e(""+date);
                                        SimpleDateFormat sdf = new SimpleDateFormat("");
                                        selectTime.setText(sdf.format(new Date(date)));
                                        c[0] = date;
                                    }
                                });
                            }
                        });
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCargoAction(2,"",c[0]);
            }
        });
        img_cargo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onCargoPhoto(llOkLayout, img_cargo);
                callback.onCargoAction(0,"",c[0]);
            }
        });
        tv_upload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringUtils.isEmpty(etWeight.getText().toString())){
                    ToastUtils.show(activity,"");
                    return;
                }
                callback.onCargoPhoto(llOkLayout, img_cargo);
                dialog.dismiss();
                callback.onCargoAction(3,etWeight.getText().toString(), c[0]);
            }
        });
        tv_reupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof OrderDetailsActivity) {
                    ((OrderDetailsActivity) activity).pickPhoto(false);
                } else if (activity instanceof WaitOperateListActivity) {
                    ((WaitOperateListActivity) activity).pickPhoto(false);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(etWeight.getText().toString())){
                    ToastUtils.show(activity,"");
                    return;
                }
                dialog.dismiss();
                callback.onCargoAction(1,etWeight.getText().toString(), c[0]);
            }
        });

        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(activity) - DimenUtil.dp2px(activity,30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Date-only confirmation. Close reports action 2 and OK reports action 1, each with the chosen
     * time, or 0 if none was picked. The window margin is 5 dp instead of the 30 dp used
     * elsewhere.
     */
    public static Dialog showUploadAcceptDialog(final Context context, TimeConfirmCallback callback) {
        View dialogContent = View.inflate(context, R.layout.upload_accept_dia, null);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialogContent.findViewById(R.id.ok);
        TextView selectTime = (TextView) dialogContent.findViewById(R.id.select_time);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);

        dialog.setContentView(dialogContent);
        // Shared slot for the picked date, read by both buttons when they report.
        final long[] c = new long[1];
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .subscribe(granted -> {
                            if (granted) {
                                showDatePicker(context, 1, new DateCallback() {
                                    @Override
                                    public void onDateSelected(long date) {
                                        LogUtils.e(""+date);
                                        SimpleDateFormat sdf = new SimpleDateFormat("");
                                        selectTime.setText(sdf.format(new Date(date)));
                                        c[0] = date;
                                    }
                                });
                            }
                        });
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onTimeConfirmed(2,c[0]);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onTimeConfirmed(1,c[0]);
            }
        });

        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,5);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Acceptance dialog for a dedicated order that shows cargo, route and pricing from the model
     * and asks for a weight. OK does not dismiss; it passes the dialog to the callback so the
     * caller closes it after its own handling. Close dismisses and reports action 2 with weight 0.
     */
    public static Dialog showUploadAcceptZsDialog(final Context context, ExclusiveAcceptOrderDetailModel model, WeightConfirmCallback callback) {
        View dialogContent = View.inflate(context, R.layout.upload_accept_zs_dia, null);
        ImageView img_close = (ImageView) dialogContent.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialogContent.findViewById(R.id.ok);
        TextView selectTime = (TextView) dialogContent.findViewById(R.id.select_time);
        TextView tvCargo = (TextView) dialogContent.findViewById(R.id.cargo_name);
        tvCargo.setText(""+model.getCargo());

        TextView unitCargoWeight = (TextView) dialogContent.findViewById(R.id.unit_cargo_weight);
        TextView maxInput = (TextView) dialogContent.findViewById(R.id.maxInput);
        TextView tvCargo_type = (TextView) dialogContent.findViewById(R.id.cargo_type);
        tvCargo_type.setText(""+ CommonUtils.getCarTypeName(context,model.getCargo_category()));
        TextView tvLoad_addr = (TextView) dialogContent.findViewById(R.id.send_name);
        tvLoad_addr.setText(""+model.getSend_name());

        TextView tvUnload_addr = (TextView) dialogContent.findViewById(R.id.receive_name);
        tvUnload_addr.setText(""+model.getEnd_name());
        TextView tvAccept_price = (TextView) dialogContent.findViewById(R.id.amount);

        TextView tvAccept_total_price = (TextView) dialogContent.findViewById(R.id.unit_money);

        TextView tvUnit = (TextView) dialogContent.findViewById(R.id.unit);

            unitCargoWeight.setVisibility(View.GONE);
        String unit = "";
        if (model.getCargo_weight_type().equals("1")) {
            unit = "";
            tvAccept_total_price.setText(model.getUnit_money() + "");
            maxInput.setText("最大可接单总量：" + model.getMaxInput() + "");
        } else if (model.getCargo_weight_type().equals("2")) {
            unit = "";
            tvAccept_total_price.setText(model.getUnit_money() + "");

            unitCargoWeight.setText(""+ model.getUnit_cargo_weight()+ "");
            maxInput.setText("最大可接单总量：" + model.getMaxInput() + "");
        } else if (model.getCargo_weight_type().equals("3")) {
            unit = "";
            tvAccept_total_price.setText(model.getUnit_money() + "");
            unitCargoWeight.setText(""+ model.getUnit_cargo_weight()+ "");
            maxInput.setText("最大可接单总量：" + model.getMaxInput() + "");
        }
            tvUnit.setText(unit);



            TextView tvSurplus = (TextView) dialogContent.findViewById(R.id.rest);
            tvSurplus.setText(model.getSurplus_weight() + unit + ")");
        // Settlement type "1" shows the fixed amount and hides the unit price. Other types show
        // the unit price and leave the amount to be computed as the weight is typed.
        if (model.getSettlement_type().equals("1")) {
        tvAccept_total_price.setVisibility(View.GONE);
            tvAccept_price.setText(model.getAmount()+"");
        } else {
            tvAccept_total_price.setVisibility(View.VISIBLE);

            tvAccept_price.setText("");
        }

        final DecimalFormat df = new DecimalFormat("#0.00");
        final EditText etWeight = (EditText) dialogContent.findViewById(R.id.estimated_weight);

        etWeight.addTextChangedListener(new TextWatcher() {
            private int decimalDigits = 2;//小数的位数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalDigits) {

                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalDigits + 1);
                        etWeight.setText(s);
                        etWeight.setSelection(s.length());
                    }

                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;

                    etWeight.setText(s);
                    etWeight.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etWeight.setText(s.subSequence(0, 1));
                        etWeight.setSelection(1);
                        return;
                    }
                }

                // Reads the field instead of s here, because the earlier steps may have just
                // rewritten the field. A value above the surplus clears it and returns.
                if (!s.toString().isEmpty()) {
                    if(Float.parseFloat(etWeight.getText().toString())>Float.parseFloat(model.getSurplus_weight())){
                        ToastUtils.show(context,"输入的货物总量大于当前剩余总量，请重新输入");
                        etWeight.setText("");
                        return;
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only settlement type "2" recomputes the amount, as weight times unit money. For
                // example, 3 * 150.5 = 451.5 is shown as "451.50". Type "1" keeps the fixed amount
                // set earlier.
                if (model.getSettlement_type().equals("2")) {
                    if (!StringUtils.isEmpty(etWeight.getText().toString())){
                        tvAccept_price.setText(df.format(Float.parseFloat(etWeight.getText().toString())*Float.parseFloat(model.getUnit_money()))+"");
                    }else{
                        tvAccept_price.setText("");
                    }

                }
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);

        dialog.setContentView(dialogContent);
        final long[] c = new long[1];
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .subscribe(granted -> {
                            if (granted) {
                                showDatePicker(context, 1, new DateCallback() {
                                    @Override
                                    public void onDateSelected(long date) {
                                        LogUtils.e(""+date);
                                        SimpleDateFormat sdf = new SimpleDateFormat("");
                                        selectTime.setText(sdf.format(new Date(date)));
                                        c[0] = date;
                                    }
                                });
                            }
                        });
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onWeightConfirmed(2,0,c[0],dialog);
            }
        });

        // Validation order on OK: the weight must be present, then no larger than the surplus,
        // then not zero. Each failure shows a toast, leaves the dialog open and reports nothing.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(etWeight.getText().toString())){
                    ToastUtils.show(context,"");
                    return;
                }
                if (Float.parseFloat(etWeight.getText().toString())>Float.parseFloat(model.getSurplus_weight())){
                    ToastUtils.show(context,"输入的货物总量大于当前剩余总量，请重新输入");
                    return;
                }
                // A value such as "0.00" passes the earlier checks but parses to 0, so it is
                // refused with the zero-weight toast.
                if (etWeight.getText().toString().length() > 0  && Float.parseFloat(etWeight.getText().toString()) != 0) {
                    callback.onWeightConfirmed(1,Float.parseFloat(etWeight.getText().toString()),c[0],dialog);
                } else {
                    ToastUtils.show(context,"装货总量不可输入0");
                }

            }
        });

        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context,5);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Standalone version of the weight clean-up rules, for use from any TextWatcher. Every test
     * uses ss and sLength, captured before any edit, so several rules can act on the original text
     * in one call, and each setText triggers the caller's watcher again.
     */
    public static void limitDecimalInput(CharSequence s, EditText editText, int decimalDigits) {
        String ss = s.toString();
        int sLength = s.length();
        // Limits the decimals. With decimalDigits 2, "3.141" becomes "3.14", because 5 - 1 - 1 = 3
        // > 2 and the text is cut at index 1 + 2 + 1 = 4.
        if (ss.contains(".")) {
            if (sLength - 1 - ss.indexOf(".") > decimalDigits) {

                s = ss.subSequence(0, ss.indexOf(".") + decimalDigits + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }

        }
        // A lone dot becomes "0." with the cursor placed after the dot.
        if (ss.substring(0).equals(".")) {
            s = "0" + s;

            editText.setText(s);
            editText.setSelection(2);
        }
        // A leading zero followed by a non-dot character is reduced to "0". Unlike the inline
        // watchers, this method does not return early, so the multiple-dot check below still runs
        // on the original text.
        if (ss.startsWith("0") && sLength > 1) {
            if (!ss.substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
        // 出现多个小数点时去掉最后输入的字符
        int count = sLength - ss.replace(".", "").length();
        // A second dot drops the last character. For "1.2.", the length is 4 and the text without
        // dots is "12" of length 2, so the count is 2 and the field becomes "1.2".
        if (count > 1) {
            editText.setText(s.subSequence(0, sLength - 1));
            editText.setSelection(s.length() - 1);
        }
    }


    /**
     * Two-outcome result for the pay-off confirmation. Each method is called after the dialog has
     * been dismissed.
     */
    public interface PayOffCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Carries a string result. The fee dialog passes the entered amount, the password dialog
     * passes the MD5 hash, and the order dialogs pass an empty string.
     */
    public interface OrderResultCallback {
        void onAccept(String info);

        void onReject(String info);
    }

    /**
     * Confirm and cancel notifications used by the video and info dialogs. In the video dialog,
     * onCancel can arrive more than once.
     */
    public interface OrderActionCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Both branches produce the plain decimal text, so 7 gives "7" and 12 gives "12".
     */
    private static String padNumber(int number) {
        return number < 10 ? "" + number : number + "";
    }

    /**
     * Inner, non-static serializable holder with two package-private string fields. Instances need
     * an enclosing DialogHelper.
     */
    class ConsigneeInfo implements Serializable {

        String con_name;
        String con_mobile;

    }

    class ContactInfo implements Serializable {

        String name;
        String phone;

    }


    /**
     * Receives an integer action. The dialogs here send 0 for the first or close action and 1 for
     * the final or button action.
     */
    public interface GuideCallback {
        void onGuideAction(int action);
    }

    public interface SimpleCallback {
        void onConfirm();
    }

    /**
     * Used by the simple and dedicated cargo dialogs: action 0 is a photo tap, 1 is OK, 2 is close
     * and 3 is upload. The time is the picked date in milliseconds, or 0.
     */
    public interface CargoSimpleCallback {
        void onCargoPhoto(LinearLayout llOkLayout, ImageView img_cargo);

        void onCargoAction(int action, String estimated_weight, long time);
    }

    /**
     * Used by showUploadCargoDialog. The photo hook receives the views to fill with the image, and
     * the actions are 0 for a photo tap, 2 for close and 3 for submit. free holds the formatted
     * damage fee, or is empty when no fee applies.
     */
    public interface CargoCallback {
        void onCargoPhoto(LinearLayout llOkLayout, ImageView img_cargo);

        void onCargoAction(int action, String estimated_weight, String free, long time);
    }

    /**
     * Action 1 means confirmed and action 2 means closed. The time is the picked date in
     * milliseconds, or 0.
     */
    public interface TimeConfirmCallback {

        void onTimeConfirmed(int action,long time);
    }
    /**
     * Action 1 carries a positive weight within the surplus and leaves the dialog open for the
     * receiver to dismiss. Action 2 comes after the dialog is already dismissed, with weight 0.
     */
    public interface WeightConfirmCallback {

        void onWeightConfirmed(int action, float estimated_weight, long time, Dialog dialog);
    }

    /**
     * Receives the still-open dialog, a star count of at least 1, comma-separated tag ids
     * (possibly empty) and the comment text.
     */
    public interface EvaluateCallback{
        void onEvaluated(Dialog dialog, int star, String tags, String innerContent);
    }
    public interface SelectionCallback {

        void onSelected(int cIndex);
    }
    /**
     * Receives the picked date as a millisecond timestamp from the date picker.
     */
    public interface DateCallback {

        void onDateSelected(long date);
    }
    /**
     * Shows the project's date picker with the given input type and forwards the selected value to
     * the callback as a long. All three cargo and acceptance dialogs call this once calendar
     * permissions are granted.
     */
    public static void showDatePicker(final android.content.Context context, int inputType, final DateCallback callback) {
        DatePickerDialog.Builder builder = new DatePickerDialog
                .Builder(context, inputType);
        builder.setListener(new DatePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Long simpleDate) {
                callback.onDateSelected(simpleDate);
            }
        }).create().show();

    }
}
