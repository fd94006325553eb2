/*
 * Shows an order's progress as a row of steps: accepted, an optional fenpei step, loaded,
 * unloaded, arrived and closed. Each step is drawn highlighted or gray, with a formatted time. The
 * constructors only build the container. setStepData first re-inflates the step layout through
 * init and binds every child view into fields, then picks cancelled, accepted or not-accepted
 * rendering from the status and time strings. Times are Unix-second strings where "0" marks a
 * stage that has not happened, and getTimeString turns them into display text.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import sybeto.chengyun.R;

public class HorizontalStepView extends LinearLayout {


    /**
     * None of the constructors inflate anything; the child view fields stay null until setStepData
     * runs init.
     */
    public HorizontalStepView(Context context) {
        super(context);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void init(Context context) {
        // Clearing first lets setStepData be called more than once. Each call starts from the
        // freshly inflated layout, so visibilities and colors from an earlier call do not carry
        // over.
        removeAllViews();
        inflate(getContext(), R.layout.view_horizontal_step_view, this);
        setVerticalScrollBarEnabled(false);
        gp1 = findViewById(R.id.gp1);
        gp2 = findViewById(R.id.gp2);
        gp3 = findViewById(R.id.gp3);
        gp4 = findViewById(R.id.gp4);
//        分配
        gp_fenpei = findViewById(R.id.gp_fenpei);
        iv_step_1 = findViewById(R.id.iv_step1);
        iv_step_2 = findViewById(R.id.iv_step2);
        iv_step_3 = findViewById(R.id.iv_step3);
        iv_step_4 = findViewById(R.id.iv_step4);
        iv_step_5 = findViewById(R.id.iv_step5);
        iv_steps = new ImageView[]{iv_step_1, iv_step_2, iv_step_3, iv_step_4, iv_step_5};
        v_step_1 = findViewById(R.id.v_step1);
        v_step_2 = findViewById(R.id.v_step2);
        v_step_3 = findViewById(R.id.v_step3);
        v_step_4 = findViewById(R.id.v_step4);
//        分配
        iv_step_v_step_fenpei = findViewById(R.id.iv_step_v_step_fenpei);
        tv_status_v_step_fenpei = findViewById(R.id.tv_status_v_step_fenpei);
        tv_time_v_step_fenpei = findViewById(R.id.tv_time_v_step_fenpei);
        v_step_fenpei = findViewById(R.id.v_step_fenpei);

        v_steps = new View[]{v_step_1, v_step_2, v_step_3, v_step_4};
        tv_status_1 = findViewById(R.id.tv_status_1);
        tv_status_2 = findViewById(R.id.tv_status_2);
        tv_status_3 = findViewById(R.id.tv_status_3);
        tv_status_4 = findViewById(R.id.tv_status_4);
        tv_status_5 = findViewById(R.id.tv_status_5);
        tv_statuses = new TextView[]{tv_status_1, tv_status_2, tv_status_3, tv_status_4, tv_status_5};
        tv_time_1 = findViewById(R.id.tv_time_1);
        tv_time_2 = findViewById(R.id.tv_time_2);
        tv_time_3 = findViewById(R.id.tv_time_3);
        tv_time_4 = findViewById(R.id.tv_time_4);
        tv_time_5 = findViewById(R.id.tv_time_5);
        tv_times = new TextView[]{tv_time_1, tv_time_2, tv_time_3, tv_time_4, tv_time_5};

    }

    /**
     * Bound by init from view_horizontal_step_view. Setting a Group's visibility applies it to
     * every view that group references in the layout.
     */
    Group gp1, gp2, gp3, gp4, gp_fenpei;
    View v_step_fenpei, v_step_1, v_step_2, v_step_3, v_step_4;
    private View[] v_steps;
    private ImageView[] iv_steps;
    ImageView iv_step_v_step_fenpei, iv_step_1, iv_step_2, iv_step_3, iv_step_4, iv_step_5;
    TextView tv_status_v_step_fenpei, tv_status_1, tv_status_2, tv_status_3, tv_status_4, tv_status_5;
    TextView tv_time_v_step_fenpei, tv_time_1, tv_time_2, tv_time_3, tv_time_4, tv_time_5;
    private TextView[] tv_statuses;
    private TextView[] tv_times;


    public static class Step implements Serializable {
        String time;
    }

    /**
     * The input is Unix seconds as a decimal string, and "0", null or "" means unset and gives "".
     * For example, "90" becomes 90000 ms. Non-numeric text makes Long.valueOf throw
     * NumberFormatException. The text uses the default time zone as month-day hour:minute.
     */
    private String getTimeString(String time) {
        if("0".equals(time) || StringUtils.isEmpty(time)){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        long time_long = Long.valueOf(time);
        Date date = new Date(time_long * 1000);
        return format.format(date);
    }

    /**
     * Parameters are not in step order: step 2 reads time_4, step 3 reads time_1, step 4 reads
     * time_2 and step 5 reads time_5, while step 1 reads create_time or time_3. status must be
     * non-null because equals is called on it. The time strings may be null or empty, which
     * getTimeString shows as blank.
     */
    public void setStepData(String create_time, String time_3, String time_4, String time_1, String time_2, String del_time, String fenpei_time, String time_5, int offerAdd, int type, String status) {
        init(getContext());
        String del_time_new = del_time;
        LogUtils.e("del_time==="+del_time);
        // A deletion time only counts when status is "100"; for any other status it is forced to
        // "0". So the cancelled layout below is reached only for status "100" with a del_time
        // other than "0".
        if(status.equals("100")){
            del_time_new = del_time;
        }else {
            del_time_new = "0";
        }
        LogUtils.e("del_time==1="+del_time_new);
        String times_new = "";
        // Decides whether the fenpei step shows and which time drives step 1. Type 1, or offerAdd
        // 4 or 6, hides it and uses create_time; any other case shows it and uses time_3. For
        // example, type 2 with offerAdd 5 shows fenpei and step 1 reads time_3.
        if (type == 1)
        {
            gp_fenpei.setVisibility(GONE);
            times_new = create_time;
        } else {
            if (offerAdd == 4 || offerAdd == 6) {
                gp_fenpei.setVisibility(GONE);
                times_new = create_time;
            } else {
                gp_fenpei.setVisibility(VISIBLE);
                times_new = time_3;
            }
        }



        // Cancelled layout: hides the fenpei step and gp1, marks step 1 as accepted, and reuses
        // step 5 as a highlighted cancelled label carrying the deletion time. gp2 to gp4 keep
        // their inflated visibility.
        if (!"0".equals(del_time_new)) {
            gp_fenpei.setVisibility(GONE);
            gp1.setVisibility(View.GONE);
            iv_step_1.setImageResource(R.drawable.ic_order_detail_step_1_orange);
            tv_status_1.setText("已接单");
            tv_status_1.setTextColor(getResources().getColor(R.color.colorPrimary));
            LogUtils.e("======111========="+times_new);
            // With no step 1 time, the placeholder is set but made INVISIBLE rather than GONE, so
            // the row keeps its space.
            if (StringUtils.isEmpty(times_new) || times_new.equals("0")) {
                tv_time_1.setText("MM-dd HH:mm");
                tv_time_1.setVisibility(INVISIBLE);
            } else {
                tv_time_1.setText(getTimeString(times_new));
            }
            iv_step_5.setImageResource(R.drawable.ic_order_detail_step_1_orange);
            tv_status_5.setText("已取消");
            tv_status_5.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_time_5.setText(getTimeString(del_time_new));
        } else {
            // Only the exact string "0" means not accepted; null or "" also take this branch and
            // just show a blank time.
            if (!"0".equals(times_new)) {   //未删除且已接单
//                还要判断是否分配
                gp1.setVisibility(View.VISIBLE);
                iv_step_1.setImageResource(R.drawable.ic_order_detail_step_1_orange);
                tv_status_1.setText("已接单");
                tv_status_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_time_1.setText(getTimeString(times_new));
                v_step_1.setBackgroundColor(Color.parseColor("#FFE1D2"));

                // The fenpei step is only restyled when fenpei_time is non-empty; its visibility
                // was already decided above from type and offerAdd.
                if (!StringUtils.isEmpty(fenpei_time)) {  //判断是否已分配

                    // Highlighted only when a time is set and status is not "20". Status "20"
                    // grays the step and blanks its time even when fenpei_time is set.
                    if (!"0".equals(fenpei_time) && !status.equals("20")) {  //已分配
                        iv_step_v_step_fenpei.setImageResource(R.drawable.ic_order_detail_step_2_fevpei);
                        tv_status_v_step_fenpei.setText("已分配");
                        tv_status_v_step_fenpei.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_time_v_step_fenpei.setText(getTimeString(fenpei_time));
                        v_step_fenpei.setBackgroundColor(Color.parseColor("#FFE1D2"));

                    } else {
                        iv_step_v_step_fenpei.setImageResource(R.drawable.ic_order_detail_step_2_fevpei_gray);
                        tv_status_v_step_fenpei.setText("已分配");
                        tv_status_v_step_fenpei.setTextColor(Color.parseColor("#999999"));

                        if (!status.equals("20")){
                            tv_time_v_step_fenpei.setText(getTimeString(fenpei_time));
                        }else {
                            tv_time_v_step_fenpei.setText("");
                        }

                        v_step_fenpei.setBackgroundColor(Color.parseColor("#E6E6E6"));
                    }

                }


                // Each later step is highlighted when its time is not "0" and grayed otherwise.
                // The gray branch still sets the time text, which getTimeString turns into "" for
                // "0".
                if (!"0".equals(time_4)) {  //已装货
                    iv_step_2.setImageResource(R.drawable.ic_order_detail_step_2_orange);
                    tv_status_2.setText("已装货");
                    tv_status_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_time_2.setText(getTimeString(time_4));
                    v_step_2.setBackgroundColor(Color.parseColor("#FFE1D2"));
                } else {
                    iv_step_2.setImageResource(R.drawable.ic_order_detail_step_2_gray);
                    tv_status_2.setText("已装货");
                    tv_status_2.setTextColor(Color.parseColor("#999999"));
                    tv_time_2.setText(getTimeString(time_4));
                    v_step_2.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }

                if (!"0".equals(time_1)) {  //已卸货
                    iv_step_3.setImageResource(R.drawable.ic_order_detail_step_3_orange);
                    tv_status_3.setText("已卸货");
                    tv_status_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_time_3.setText(getTimeString(time_1));
                    v_step_3.setBackgroundColor(Color.parseColor("#FFE1D2"));
                } else {
                    iv_step_3.setImageResource(R.drawable.ic_order_detail_step_3_gray);
                    tv_status_3.setText("已卸货");
                    tv_status_3.setTextColor(Color.parseColor("#999999"));
                    tv_time_3.setText(getTimeString(time_1));
                    v_step_3.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }

                if (!"0".equals(time_2)) {  //已到货
                    iv_step_4.setImageResource(R.drawable.ic_order_detail_step_4_orange);
                    tv_status_4.setText("已到货");
                    tv_status_4.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_time_4.setText(getTimeString(time_2));
                    v_step_4.setBackgroundColor(Color.parseColor("#FFE1D2"));
                } else {
                    iv_step_4.setImageResource(R.drawable.ic_order_detail_step_4_gray);
                    tv_status_4.setText("已到货");
                    tv_status_4.setTextColor(Color.parseColor("#999999"));
                    tv_time_4.setText(getTimeString(time_2));
                    v_step_4.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }

                // A closed order shows only the middle steps it actually reached: gp2, gp3 and gp4
                // are visible only if time_4, time_1 and time_2 respectively are set. For example,
                // closing after loading, with time_4 set and time_1 and time_2 both "0", leaves
                // only gp2 of the three visible.
                if (!"0".equals(time_5)) {  //已关闭
                    iv_step_5.setImageResource(R.drawable.ic_order_detail_step_5_orange);
                    tv_status_5.setText("已关闭");
                    tv_status_5.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_time_5.setText(getTimeString(time_5));
                    if (!"0".equals(time_4)) {
                        gp2.setVisibility(VISIBLE);
                    }else {
                        gp2.setVisibility(GONE);
                    }

                    if (!"0".equals(time_1)) {
                        gp3.setVisibility(VISIBLE);
                    }else {
                        gp3.setVisibility(GONE);
                    }

                    if (!"0".equals(time_2)) {
                        gp4.setVisibility(VISIBLE);
                    }else {
                        gp4.setVisibility(GONE);
                    }
                } else {
                    iv_step_5.setImageResource(R.drawable.ic_order_detail_step_5_gray);
                    tv_status_5.setText("已关闭");
                    tv_status_5.setTextColor(Color.parseColor("#999999"));
                    tv_time_5.setText(getTimeString(time_5));

                    // An order that is not closed shows every middle step, reached or not.
                    gp2.setVisibility(View.VISIBLE);
                    gp3.setVisibility(View.VISIBLE);
                    gp4.setVisibility(View.VISIBLE);
                }


            } else {  //未接单
//                把所有节点置为未完成
                gp1.setVisibility(View.VISIBLE);
                // Not accepted: every step is shown and grayed, including fenpei, whose group
                // visibility still comes from the type and offerAdd check. Times are still
                // formatted, so any set value appears.
                gp2.setVisibility(View.VISIBLE);
                gp3.setVisibility(View.VISIBLE);
                gp4.setVisibility(View.VISIBLE);

                iv_step_1.setImageResource(R.drawable.ic_order_detail_step_1_gray);
                tv_status_1.setText("已接单");
                tv_status_1.setTextColor(Color.parseColor("#999999"));
                tv_time_1.setText(getTimeString(times_new));
                v_step_1.setBackgroundColor(Color.parseColor("#E6E6E6"));

                iv_step_v_step_fenpei.setImageResource(R.drawable.ic_order_detail_step_2_fevpei_gray);
                tv_status_v_step_fenpei.setText("已分配");
                tv_status_v_step_fenpei.setTextColor(Color.parseColor("#999999"));
                tv_time_v_step_fenpei.setText(getTimeString(fenpei_time));
                v_step_fenpei.setBackgroundColor(Color.parseColor("#E6E6E6"));

                iv_step_2.setImageResource(R.drawable.ic_order_detail_step_2_gray);
                tv_status_2.setText("已装货");
                tv_status_2.setTextColor(Color.parseColor("#999999"));
                tv_time_2.setText(getTimeString(time_4));
                v_step_2.setBackgroundColor(Color.parseColor("#E6E6E6"));

                iv_step_3.setImageResource(R.drawable.ic_order_detail_step_3_gray);
                tv_status_3.setText("已卸货");
                tv_status_3.setTextColor(Color.parseColor("#999999"));
                tv_time_3.setText(getTimeString(time_1));
                v_step_3.setBackgroundColor(Color.parseColor("#E6E6E6"));

                iv_step_4.setImageResource(R.drawable.ic_order_detail_step_4_gray);
                tv_status_4.setText("已到货");
                tv_status_4.setTextColor(Color.parseColor("#999999"));
                tv_time_4.setText(getTimeString(time_2));
                v_step_4.setBackgroundColor(Color.parseColor("#E6E6E6"));

                iv_step_5.setImageResource(R.drawable.ic_order_detail_step_5_gray);
                tv_status_5.setText("已关闭");
                tv_status_5.setTextColor(Color.parseColor("#999999"));
                tv_time_5.setText(getTimeString(time_5));

            }
        }
    }


}
