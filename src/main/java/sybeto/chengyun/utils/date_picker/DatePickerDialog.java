/*
 * Builds a dialog anchored at the bottom of the screen with three wheels for date, hour and
 * minute, and reports the chosen moment in milliseconds to a listener when finish is tapped.
 * Builder.create() fills the wheels, using getDateItems for dates and buildRange for hours and
 * minutes. In mode 1 only moments from the time create() ran onward are offered, and the date and
 * hour listeners narrow or widen the other wheels as the choice moves on or off today or the
 * current hour. A DialogState shared by the builder and the dialog holds the listener, the flags
 * and the three views.
 */
package sybeto.chengyun.utils.date_picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sybeto.chengyun.R;
import sybeto.chengyun.utils.date_picker.loopview.LoopView;
import sybeto.chengyun.utils.date_picker.loopview.OnItemSelectedListener;

public class DatePickerDialog extends Dialog {

    private DialogState state;

    public DatePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setState(DialogState state) {
        this.state = state;
    }

    public static class Builder {

        /**
         * Index of today's entry in the date list. It is set as a side effect of getDateItems, so
         * it is valid only after that call, and it stays 0 when no entry matches.
         */
        int todayIndex = 0;

        private final DialogState state;
        private final Context context;

        private int mode;


        public Builder(Context context, int mode) {
            this.context = context;
            this.mode = mode;
            this.state = new DialogState();
        }

        /**
         * Reads the wheels through state, so it works only after create() has stored them. The
         * date item is converted to seconds and formatted back as plain yyyy-MM-dd, then split,
         * giving {year, month, day, hour, minute}.
         */
        private final int[] getSelectedDateTime() {
            String dateStr = StringUtils.formatSeconds(Long.parseLong(String.valueOf(StringUtils.parseToMillis(state.dateView.getItemString(), "yyyy-MM-dd") / 1000L)), "yyyy-MM-dd");
            int hour = Integer.parseInt(state.hourView.getItemString());
            int min = Integer.parseInt(state.minuteView.getItemString());
            return new int[]{Integer.parseInt(dateStr.split("-")[0]), Integer.parseInt(dateStr.split("-")[1]), Integer.parseInt(dateStr.split("-")[2]), hour, min};
        }

        /**
         * Call this before finish can be tapped, because the finish click calls the listener
         * without checking it.
         */
        public Builder setListener(OnDateTimeSelectedListener listener) {
            state.listener = listener;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context, state.withTitle ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_picker_date_time_ios, null);
            final Calendar calendar = Calendar.getInstance();

            LoopView dateView = (LoopView) contentView.findViewById(R.id.loop_date);
            dateView.setItems(getDateItems());
            // getDateItems has just set todayIndex, so this call must come after it.
            dateView.setCurrentPosition(todayIndex);
            dateView.prepareItems();


            LoopView hourView = (LoopView) contentView.findViewById(R.id.loop_hour);
            final LoopView minuteView = (LoopView) contentView.findViewById(R.id.loop_min);

            // The minute is captured once. The listeners reuse it and the calendar, so "now" means
            // the moment create() ran, not the moment a wheel stops.
            final int minute = calendar.get(Calendar.MINUTE);

            // mode 1: only times from now on can be picked
            if (mode == 1) {
                // Hours run from the current hour to 23. For example, at hour 14 this gives 24 -
                // 14 = 10 items, "14" to "23", so position 0 is the current hour.
                hourView.setItems(buildRange(calendar.get(Calendar.HOUR_OF_DAY), 24 - calendar.get(Calendar.HOUR_OF_DAY)));
                hourView.setCurrentPosition(0);

                minuteView.setItems(buildRange(calendar.get(Calendar.MINUTE), 60 - calendar.get(Calendar.MINUTE)));
                minuteView.setCurrentPosition(0);

                dateView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String item) {
                        // Compares the item's date part, the text before the space, with today's
                        // date. Calendar.MONTH is zero-based, hence the +1. Today gets the
                        // narrowed lists; any other day gets the full lists, positioned at the
                        // current hour and minute.
                        if (AppUtils.parseDateToSeconds(item.split("\\ ")[0], "yyyy-MM-dd") ==
                                AppUtils.parseDateToSeconds(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE), "yyyy-MM-dd")) {
                            hourView.setItems(buildRange(calendar.get(Calendar.HOUR_OF_DAY), 24 - calendar.get(Calendar.HOUR_OF_DAY)));
                            minuteView.setItems(buildRange(calendar.get(Calendar.MINUTE), 60 - calendar.get(Calendar.MINUTE)));

                            hourView.setCurrentPosition(0);
                            minuteView.setCurrentPosition(0);
                        } else {
                            hourView.setItems(buildRange(0, 24));
                            minuteView.setItems(buildRange(0, 60));
                            hourView.setCurrentPosition(calendar.get(Calendar.HOUR_OF_DAY));
                            minuteView.setCurrentPosition(minute);
                        }
                    }
                });

                hourView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String item) {
                        // Drops a leading zero, so "09" becomes "9" and "00" becomes "0".
                        String hourStr = item.substring(0, 1).contains("0") ? item.substring(1, 2) : item;
                        // Minutes are narrowed only when both the hour and the date are the
                        // current ones.
                        if (Integer.parseInt(hourStr) == calendar.get(Calendar.HOUR_OF_DAY)
                                && AppUtils.parseDateToSeconds(dateView.getItemString().split("\\ ")[0], "yyyy-MM-dd") ==
                                AppUtils.parseDateToSeconds(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE), "yyyy-MM-dd")) {
                            minuteView.setItems(buildRange(calendar.get(Calendar.MINUTE), 60 - calendar.get(Calendar.MINUTE)));
                            minuteView.setCurrentPosition(0);
                        } else {
                            minuteView.setItems(buildRange(0, 60));
                            minuteView.setCurrentPosition(minute);
                        }
                    }
                });
            } else {
                hourView.setItems(buildRange(0, 24));
                hourView.setCurrentPosition(calendar.get(Calendar.HOUR_OF_DAY));

                minuteView.setItems(buildRange(0, 60));
                minuteView.setCurrentPosition(minute);
            }
            hourView.prepareItems();
            minuteView.prepareItems();


            contentView.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Joins the wheel texts into "<date item> HH-mm", for example "<date item>
                    // 09-05", and parses the result with the matching pattern. The views come from
                    // state, which create() fills before it returns.
                    state.listener.onDateTimeSelected(StringUtils.parseToMillis(state.dateView.getItemString()+" "+state.hourView.getItemString()+"-"+state.minuteView.getItemString(),"yyyy-MM-dd EEEE HH-mm"));
                }

            });
            contentView.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            Window dialogWindow = dialog.getWindow();
            // Clearing the decor padding together with MATCH_PARENT width lets the content span
            // the full width.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            dialog.setContentView(contentView);
            // Both outside touches and the back key follow state.cancelable, which starts true.
            dialog.setCanceledOnTouchOutside(state.cancelable);
            dialog.setCancelable(state.cancelable);
            state.dateView = dateView;
            state.hourView = hourView;
            state.minuteView = minuteView;
            dialog.setState(state);
            return dialog;
        }

        private List<String> getDateItems() {
            List<String> list = new ArrayList<>();
            long minDate;
            // mode 1 starts today, otherwise from a fixed start date (seconds)
            if (mode == 1) {
                // Starting at the current second makes today index 0.
                minDate = System.currentTimeMillis() / 1000;
            } else {
                minDate = 1546272000;
            }
            String minDateStr = StringUtils.formatSeconds(minDate, "yyyy-MM-dd");
            String todayDateStr = StringUtils.formatSeconds(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
            // The list ends one year ahead, since 31536000 seconds is 365 days.
            long maxDate = System.currentTimeMillis() / 1000 + 31536000;
            String maxDateStr = StringUtils.formatSeconds(maxDate, "yyyy-MM-dd");
            // Integer division drops any partial day. In mode 1 the span is 31536000 seconds plus
            // the gap between the two clock reads, which gives 365 items.
            int days = (int) ((maxDate - minDate) / 24 / 60 / 60);
            for (int i = 0; i < days; i++) {
                long date = 24 * 60 * 60L * i + minDate;
                String dateStr = StringUtils.formatSeconds(date, "yyyy-MM-dd EEEE");
                list.add(dateStr);
                // A later match overwrites an earlier one, and with no match todayIndex keeps its
                // previous value.
                if (dateStr.contains(todayDateStr)) {
                    todayIndex = i;
                }
            }
            return list;
        }

        /**
         * Returns range two-digit strings counting up from start. For example, buildRange(14, 10)
         * gives "14" to "23", and a range of 0 gives an empty list.
         */
        private static List<String> buildRange(int start, int range) {
            String[] array = new String[range];
            for (int i = start; i < start + range; i++) {
                array[i - start] = (i < 10 ? "0" : "") + i;
            }
            return Arrays.asList(array);
        }
    }

    private static final class DialogState {

        private OnDateTimeSelectedListener listener;
        private boolean withTitle = true;
        private boolean cancelable = true;
        private LoopView dateView;
        private LoopView hourView;
        private LoopView minuteView;
    }

    /**
     * Receives the parsed selection in milliseconds when finish is tapped.
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(Long dateMillis);
    }

}
