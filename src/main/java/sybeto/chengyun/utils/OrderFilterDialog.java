/*
 * Builds a right-aligned filter dialog for an order list and gathers the filter values into one
 * HttpParams instance held by this object. Date-type rows, pay-status radio buttons and check
 * boxes, two date pickers and three text fields each write one key into that instance. Some of
 * them report immediately through FilterCallback.onParamsChanged; the text fields report after a
 * short delay through a shared Handler. Confirm dismisses the dialog and passes the same params to
 * onConfirm, and reset blanks every key and restores the default selections. Passing a previously
 * returned dialog back in only re-shows it, so params, startTime and endTime persist on this
 * instance across shows.
 */
package sybeto.chengyun.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.DimenUtil;

import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import sybeto.chengyun.R;
import sybeto.chengyun.utils.date_picker.loopview.DatePickerDialog;

@SuppressLint("HandlerLeak")
public class OrderFilterDialog {
    /**
     * Empty until a start date is picked, then epoch seconds as text; the confirm button checks
     * it.
     */
    private String startTime = "";
    /**
     * Defaults to the current time in seconds, and is cleared whenever a new start date is picked,
     * so confirm then needs an end date as well.
     */
    private String endTime = String.valueOf(System.currentTimeMillis() / 1000);

    /**
     * Shared by every listener and handed to the callback as the same instance each time, so a
     * caller holding it sees later edits.
     */
    HttpParams params = new HttpParams();

    /**
     * An unparseable input yields "0", because parseDateToSeconds falls back to zero.
     */
    public static String toTimestampString(String dateString) {
        return String.valueOf(parseDateToSeconds(dateString));
    }

    /**
     * Parses yyyy-MM-dd as midnight in the default time zone and divides the epoch milliseconds by
     * 1000, e.g. 1,500,000 ms gives 1500.
     */
    public static long parseDateToSeconds(String dateString) {
        // 定义日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 解析日期字符串为Date对象
            Date date = sdf.parse(dateString);
            // 获取毫秒数并转换为秒
            return date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public interface FilterCallback {
        void onParamsChanged(HttpParams params);
        void onCancel();
        void onConfirm(HttpParams params);
    }




    /**
     * If a dialog from an earlier call is passed, it is only shown again. The status-bar flags are
     * re-added because the dismiss listener set in setupDialogWindow clears them. Otherwise a new
     * dialog is built, wired and shown, and returned for later reuse.
     */
    public Dialog showFilterDialog(Dialog dialog, final int orderType, final Context context, final FilterCallback callback) {
        // A one-element array lets the anonymous listeners below assign to it, since captured
        // locals must be effectively final.
        final int[] date_type = new int[1];
        if (dialog != null) {
         dialog.show();
            if (Build.VERSION.SDK_INT >= 21) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            return dialog;
        }
        final Dialog finalDialog = new Dialog(context, R.style.DialogRight);
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.plugin_certification_pop_filter_all, null);
        final ImageView iv_date1 = view.findViewById(R.id.iv_create_time);
        final ImageView iv_date2 = view.findViewById(R.id.iv_handle_time);

        final TextView et_phone = view.findViewById(R.id.filter_driver_mobile);
        final TextView et_shipment_name = view.findViewById(R.id.filter_shipment_name);
        final TextView et_shipment_mobile = view.findViewById(R.id.filter_shipment_mobile);


        // orderType 1 shows the create-time section; any other value shows the handle section.
        if (orderType == 1) {
            view.findViewById(R.id.ll_screate).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_handle).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_screate).setVisibility(View.GONE);
            view.findViewById(R.id.ll_handle).setVisibility(View.VISIBLE);
        }


        // Picking create time writes date_type 1, notifies the callback at once and swaps the two
        // indicator images; the handle-time row does the same with 2.
        view.findViewById(R.id.ll_screate_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date_type[0] = 1;
                params.put("date_type", "1");
                callback.onParamsChanged(params);
                iv_date1.setImageResource(R.drawable.plugin_certification_img_select_true);
                iv_date2.setImageResource(R.drawable.plugin_certification_img_select_false);
            }
        });
        view.findViewById(R.id.ll_handle_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date_type[0] = 2;
                params.put("date_type", "2");
                callback.onParamsChanged(params);
                iv_date1.setImageResource(R.drawable.plugin_certification_img_select_false);
                iv_date2.setImageResource(R.drawable.plugin_certification_img_select_true);
            }
        });

        // Each watcher is bound to the request key its field fills.
        final SearchWatcher watcher1 = new SearchWatcher("order_code", callback);
        final SearchWatcher watcher2 = new SearchWatcher("driver_name", callback);
        final SearchWatcher watcher3 = new SearchWatcher("search_mobile", callback);
        final SearchWatcher watcher4 = new SearchWatcher("shipment_name", callback);
        final SearchWatcher watcher5 = new SearchWatcher("shipment_mobile", callback);


        et_phone.addTextChangedListener(watcher3);
        et_shipment_name.addTextChangedListener(watcher4);
        et_shipment_mobile.addTextChangedListener(watcher5);




        // Fetched here so the reset listener can restore their default states.
        final RadioGroup rg_pay_pre_status = (RadioGroup) view.findViewById(R.id.rg_pay_pre_status);
        final LinearLayout rg_pay_paid_status_row1 = (LinearLayout) view.findViewById(R.id.rg_pay_paid_status_row1);
        final CheckBox radioButton0 = (CheckBox) rg_pay_paid_status_row1.getChildAt(0);
        final CheckBox radioButton1 = (CheckBox) rg_pay_paid_status_row1.getChildAt(1);
        final CheckBox radioButton2 = (CheckBox) rg_pay_paid_status_row1.getChildAt(2);
        final CheckBox rb3 = (CheckBox) view.findViewById(R.id.rb3);


        // Wires the pay-status radio group and check boxes and checks the first option of each.
        bindPayStatusFilters(context, view, params);

        final TextView tv_filter_time_start = view
                .findViewById(R.id.tv_filter_time_start);
        TextView tv_filter_time_end = view
                .findViewById(R.id.tv_filter_time_end);

        // The start picker is limited to today. A selection stores the start seconds in
        // search_start_time, then clears the end text and endTime so a fresh end date must be
        // chosen. It does not notify the callback.
        tv_filter_time_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                DatePickerDialog.Builder dialogBuilder = new DatePickerDialog.Builder(context);
                dialogBuilder.setLimitToToday(true);
                dialogBuilder.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {

                    @Override
                    public void onDateSelected(String[] paramArrayOfString) {
                        String str = paramArrayOfString[0] + "-"
                                + paramArrayOfString[1] + "-"
                                + paramArrayOfString[2];
                        startTime = toTimestampString(str);
                        ((TextView) view).setText(str);
                       params.put("search_start_time", startTime);
                        tv_filter_time_end.setText("");
                        endTime = "";
                    }
                }).create().show();
            }
        });
        tv_filter_time_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // An end date can only be picked after a start date has been shown.
                if (tv_filter_time_start.getText().length() == 0) {
                    ToastUtils.showToast(context, "请先选择开始时间");
                    return;
                }
                DatePickerDialog.Builder dialogBuilder = new DatePickerDialog.Builder(
                        context);
                dialogBuilder.setLimitToToday(false);
                dialogBuilder.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {

                    @Override
                    public void onDateSelected(String[] paramArrayOfString) {
                        String str = paramArrayOfString[0] + "-"
                                + paramArrayOfString[1] + "-"
                                + paramArrayOfString[2];
                        endTime = toTimestampString(str);
                        // Compares whole-day seconds; picking the same day passes because equal
                        // values are not treated as before. A rejected date leaves the end text
                        // and search_end_time unchanged.
                        if (!TextUtils.isEmpty(tv_filter_time_start.getText().toString()) && isEndBeforeStart(Long.parseLong(startTime), Long.parseLong(endTime))) {
                            ToastUtils.showToast(context, "结束时间不可早于开始时间");
                            return;
                        }
                        ((TextView) view).setText(str);
                        // Only an accepted end date is written and reported.
                        params.put("search_end_time", endTime);
                        callback.onParamsChanged(params);
                    }
                }).create().show();
            }
        });

        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets each key already in params to an empty value instead of removing it, so the
                // keys stay in the request.
                Iterator<String> iterator = params.urlParamsMap.keySet().iterator();
                while (iterator.hasNext()) {
                    params.put(iterator.next(), "");
                }
                MobclickAgent.onEvent(context, "reset_clickrate");
                // The watchers are detached while the fields are cleared, so setText("") does not
                // schedule delayed updates and notify the callback; they are re-attached
                // afterwards.
                et_phone.removeTextChangedListener(watcher3);
                et_shipment_name.removeTextChangedListener(watcher4);
                et_shipment_mobile.removeTextChangedListener(watcher5);

                et_phone.setText("");
                et_shipment_name.setText("");
                et_shipment_mobile.setText("");
                tv_filter_time_start.setText("");
                tv_filter_time_end.setText("");
                startTime = "";

                // The listener is removed before the first radio is re-checked, so the reset does
                // not write is_handle again; bindPayStatusFilters re-attaches it below.
                rg_pay_pre_status.setOnCheckedChangeListener(null);
                // 恢复默认的第一个选中
                ((RadioButton) rg_pay_pre_status.getChildAt(0)).setChecked(true);


                // Restores the default of only the first pay-status box being checked.
                radioButton0.setChecked(true);
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                rb3.setChecked(false);
                et_phone.addTextChangedListener(watcher3);
                et_shipment_name.addTextChangedListener(watcher4);
                et_shipment_mobile.addTextChangedListener(watcher5);

                bindPayStatusFilters(context, view, params);

            }
        });
        // setupDialogWindow also shows the dialog, and attaching the confirm listener afterwards
        // still works because the view stays the same.
        setupDialogWindow(context, view, finalDialog);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {

            // Confirm is blocked when a start date is set but its end date has been cleared.
            if (!startTime.equals("") &&
                    endTime.equals("")) {
                ToastUtils.showToast(context, "请选择结束时间");
                return;
            }
            // Dismisses first, then hands the caller the same params instance.
            finalDialog.dismiss();
            callback.onConfirm(params);
        });
        return finalDialog;
    }

    /**
     * Sizes the status_bar placeholder to the status bar height so the content starts below the
     * translucent bar. It then anchors the window to the right edge with full screen height and a
     * width of screen width minus dip2px(40); e.g. a 1080 px screen with dip2px returning 120
     * gives 960 px. It shows the dialog and clears the translucency flags again on dismiss.
     */
    private void setupDialogWindow(Context context, View view, Dialog dialog) {
        View statusView = view.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = DimenUtil.getStatusBarHeight(context);
        statusView.setLayoutParams(params);

        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.RIGHT;
        int screenWidth = DimenUtil.getScreenWidth(context);
        int paddingRight = DimenUtil.dip2px(context, 40);
        lp.width = screenWidth - paddingRight;
        lp.height = DimenUtil.getScreenHeight(context);
        window.setAttributes(lp);
        dialog.show();

        // The flags are applied after show, when the window is attached.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= 21) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        });
    }


    /**
     * Radio children 0, 1 and 2 map is_handle to "", "1" and "0". The three row check boxes plus
     * rb3 act as a single choice: each click unchecks all four, checks one and sets search_type to
     * "", "1", "2" or "3". None of these listeners notifies the callback, so the values reach the
     * caller with the next onParamsChanged or onConfirm.
     */
    private void bindPayStatusFilters(Context context, View view, HttpParams params) {
        final RadioGroup rg_pay_pre_status = view.findViewById(R.id.rg_pay_pre_status);
        final LinearLayout rg_pay_paid_status_row1 = view.findViewById(R.id.rg_pay_paid_status_row1);

        LinearLayout ll_pay_pre_status = view.findViewById(R.id.ll_pay_pre_status);
        LinearLayout ll_pay_paid_status = view.findViewById(R.id.ll_pay_paid_status);
        ImageView iv_pay_pre_status = view.findViewById(R.id.iv_pay_pre_status);
        ImageView iv_pay_paid_status = view.findViewById(R.id.iv_pay_paid_status);
        final LinearLayout[] parent = {ll_pay_pre_status, ll_pay_paid_status};
        final ImageView[] iv_parent = {iv_pay_pre_status, iv_pay_paid_status};
        int rightWidth = DimenUtil.getScreenWidth(context) - DimenUtil.dip2px(context, 40 * 2) - DimenUtil.dip2px(context, 40 * 6);
        int mWidth = rightWidth / 2;
        String[] key = {"is_handle", "type"};

        for (int j = 0; j < 3; j++) {
            final RadioButton radioButton0 = (RadioButton) rg_pay_pre_status.getChildAt(0);
            final RadioButton radioButton1 = (RadioButton) rg_pay_pre_status.getChildAt(1);
            // Checked before the listener is attached, so setting the default does not write
            // is_handle.
            radioButton0.setChecked(true);
            final RadioButton radioButton2 = (RadioButton) rg_pay_pre_status.getChildAt(2);
            rg_pay_pre_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // 检查选中的 RadioButton
                    if (checkedId == radioButton0.getId()) {
                        // 处理第一个 RadioButton 选中的情况
                        params.put("is_handle", "");
                    }
                    if (checkedId == radioButton1.getId()) {
                        // 处理第二个 RadioButton 选中的情况
                        params.put("is_handle", "1");

                    }
                    if (checkedId == radioButton2.getId()) {
                        // 处理第三个 RadioButton 选中的情况
                        params.put("is_handle", "0");

                    }
                }

            });


        }
        final CheckBox rb3 = (CheckBox) view.findViewById(R.id.rb3);
        final CheckBox radioButton0 = (CheckBox) rg_pay_paid_status_row1.getChildAt(0);
        final CheckBox radioButton1 = (CheckBox) rg_pay_paid_status_row1.getChildAt(1);
        radioButton0.setChecked(true);
        final CheckBox radioButton2 = (CheckBox) rg_pay_paid_status_row1.getChildAt(2);
        // rb3 lives outside the row, so its click clears the three row boxes itself.
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButton0.setChecked(false);
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                rb3.setChecked(true);
                params.put("search_type", "3");

            }
        });
        for (int i = 0; i < 3; i++) {
            // A final copy of the loop index lets each listener know which child it belongs to.
            final int j = i;
            rg_pay_paid_status_row1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioButton0.setChecked(false);
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(false);
                    rb3.setChecked(false);
                    if (j == 0) {
                        radioButton0.setChecked(true);
                        params.put("search_type", "");
                    }
                    if (j == 1) {
                        radioButton1.setChecked(true);
                        params.put("search_type", "1");
                    }
                    if (j == 2) {
                        radioButton2.setChecked(true);
                        params.put("search_type", "2");
                    }
                }
            });
        }


    }


    /**
     * Forwards the edits of one text field, tagged with its request key, to the shared handler.
     */
    private class SearchWatcher implements TextWatcher {
        private String key;
        private FilterCallback callback;


        public SearchWatcher(String key, FilterCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The handler holds only one key and value. If two fields change before its message
            // runs, only the later field's text is written.
            handler.callback = callback;
            handler.key = key;
            handler.value = s.toString();
            // Any pending message is dropped, so a burst of edits produces one update carrying the
            // latest text.
            if (handler.hasMessages(0))
                handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds this object. Each message writes the stored key and value into params and reports
     * them.
     */
    private FilterHandler handler = new FilterHandler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            params.put(key, value);
            callback.onParamsChanged(params);
        }
    };

    /**
     * Carries the latest pending edit between a SearchWatcher and handleMessage.
     */
    class FilterHandler extends Handler {
        private final static int MSG_SEARCH = 0x01;
        public String key;
        public String value;
        public FilterCallback callback;
    }

    /**
     * Strictly earlier only: equal times return false.
     */
    public static boolean isEndBeforeStart(long startTime, long endTime) {
        return endTime - startTime < 0;
    }

}
