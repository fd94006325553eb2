/*
 * Shows a bottom-sheet dialog with three scroll wheels for year, month and day, and passes the
 * chosen values to a listener when the finish button is tapped. Builder.create() inflates the
 * layout and fills the wheels from the current date. It also hooks listeners, so picking a year
 * rebuilds the month and day wheels and picking a month rebuilds the day wheel. The Builder's
 * PickerState holds the wheels and the listener and is handed to the dialog. The Builder's
 * selectedYear carries the last picked year between listener calls.
 */
package sybeto.chengyun.utils.date_picker.loopview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.lansabex.core.view.BottomSheetDialogCircle;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import sybeto.chengyun.R;

/**
 * 年、月、日滚动选择对话框
 */
public class DatePickerDialog extends BottomSheetDialogCircle {

    /**
     * Set by the Builder in create(). It is the same PickerState object the Builder keeps, so both
     * refer to the same wheels and listener.
     */
    private PickerState state;

    public DatePickerDialog(Context context) {
        super(context);
        setCanSwipeClose(false);
    }


    private void setState(PickerState state) {
        this.state = state;
    }

    /**
     * create() reads limitToToday once, so setLimitToToday must be called before it. The listener
     * is read from state only when finish is tapped.
     */
    public static class Builder {
        private final Context context;
        private final PickerState state;

        public Builder(Context context) {
            this.context = context;
            state = new PickerState();
        }

        /**
         * 返回选中的年、月、日（去掉单位）
         */
        private final String[] getSelectedDate() {
            // Reads the text shown on each wheel and strips its unit but keeps the zero padding
            // from buildItems. Wheels showing 2020年, 03月 and 07日 give {"2020", "03", "07"}. It
            // works only after create() has stored the wheels in state.
            return new String[]{state.yearView.getItemString().replace("年",""), state.monthView.getItemString().replace("月",""), state.dayView.getItemString().replace("日","")};
        }

        public Builder setOnDateSelectListener(OnDateSelectListener listener) {
            state.listener = listener;
            return this;
        }

        /**
         * Zero means no year has been chosen yet. create() replaces it with the current year, and
         * the year listener overwrites it on each pick, so the month listener can size the day
         * wheel for the right year.
         */
        int selectedYear = 0;
        private boolean limitToToday;

        public void setLimitToToday(boolean limitToToday) {
            this.limitToToday = limitToToday;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);

            View contentView = LayoutInflater.from(context).inflate(R.layout.plugin_certification_filter_picker_dialog,null);
            final LoopView yearView=(LoopView)contentView.findViewById(R.id.loop_starday);
            final LoopView monthView=(LoopView)contentView.findViewById(R.id.loop_starthour);
            final LoopView dayView=(LoopView)contentView.findViewById(R.id.loop_startMinute);
            // Taken once here, so every initial item list and position comes from the same moment.
            Calendar calendar = Calendar.getInstance();
            dayView.prepare();
            if(selectedYear==0){
                selectedYear=calendar.get(Calendar.YEAR);
            }
            if(limitToToday){
                // Offers dates only up to today: days 1 to today, years 2014 to selectedYear with
                // the last one selected, and months 1 to the current month. On the 7th, for
                // example, the day items are 01日 to 07日 and position 6 is selected.
                dayView.setItems(buildItems(1,calendar.get(Calendar.DAY_OF_MONTH),"日"));
                dayView.setCurrentPosition(calendar.get(Calendar.DAY_OF_MONTH)-1);
                yearView.setItems(buildItems(2014,selectedYear-2014+1,"年"));
                yearView.setCurrentPosition(yearView. getItems().size() - 1);
                monthView.setItems(buildItems(1,calendar.get(Calendar.MONTH)+1,"月"));
                monthView.setCurrentPosition(calendar.get(Calendar.MONTH));
            }
            else {
                int month = calendar.get(Calendar.MONTH) + 1;
                // Day count follows the current month only: months with 31 days get 31, every
                // other month gets its real length in selectedYear, so February gets 28 or 29.
                if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                    dayView.setItems(buildItems(1, 31, "日"));
                } else {
                    // Day 1 is set before the year, so the clone stays in the current month when
                    // the year changes and getActualMaximum measures that month in selectedYear.
                    Calendar monthCalendar = (Calendar) calendar.clone();
                    monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    monthCalendar.set(Calendar.YEAR, selectedYear);
                    dayView.setItems(buildItems(1, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
                }
                dayView.setCurrentPosition(calendar.get(Calendar.DAY_OF_MONTH)-1);
                // Gives fifteen years, 2014 through 2028. Position selectedYear-2014 maps 2020 to
                // index 6.
                yearView.setItems(buildItems(2014, 16-1, "年"));
                yearView.setCurrentPosition(selectedYear-2014);
                monthView.setItems(buildItems(1,12,"月"));
                monthView.setCurrentPosition(calendar.get(Calendar.MONTH));
            }
            yearView.prepare();
            monthView.prepare();
            // The month index is zero-based like Calendar.MONTH. In the current year, the current
            // month offers days only up to today, and any other month gets its real length; in a
            // non-leap year, index 1 gives 28 items. The day wheel always returns to its first
            // item.
            monthView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    Calendar calendar = Calendar.getInstance();
                    int currentMonth = calendar.get(Calendar.MONTH);
                    int currentYear = calendar.get(Calendar.YEAR);
                    if(selectedYear==currentYear){
                        if(index==currentMonth){
                            dayView.setItems(buildItems(1,calendar.get(Calendar.DAY_OF_MONTH),"日"));
                            dayView.setCurrentPosition(0);
                        }else {
                            calendar.set(Calendar.MONTH, index);
                            calendar.set(Calendar.DAY_OF_MONTH,1);
                            com.apkfuns.logutils.LogUtils.d("current--" + calendar.get(Calendar.YEAR) + "," + calendar.get(Calendar.MONTH) + "," + calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                            dayView.setItems(buildItems(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));

                            dayView.setCurrentPosition(0);
                        }
                    }else {
                        // selectedYear differs from the current year here, so the calendar moves
                        // to that year with day 1 before the month length is read.
                        calendar.set(Calendar.YEAR,selectedYear);
                        calendar.set(Calendar.MONTH, index);
                        calendar.set(Calendar.DAY_OF_MONTH,1);
                        dayView.setItems(buildItems(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
                        dayView.setCurrentPosition(0);
                    }
                }
            });
            // Parses the picked year (2020年 gives 2020) and keeps it in selectedYear for the month
            // listener. Any other year gets all 12 months and 31 days. The current year is cut to
            // the months up to now and the days up to today.
            yearView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    selectedYear = Integer.parseInt(item.replace("年",""));
                    Calendar calendar = Calendar.getInstance();
                    if(calendar.get(Calendar.YEAR)!=selectedYear) {
                        monthView.setItems(buildItems(1, 12, "月"));
                        monthView.setCurrentPosition(0);
                        dayView.setItems(buildItems(1, 31, "日"));
                        dayView.setCurrentPosition(0);
                    }else {
                        calendar.set(Calendar.YEAR,selectedYear);
                        monthView.setItems(buildItems(1, calendar.get(Calendar.MONTH)+1, "月"));
                        monthView.setCurrentPosition(0);
                        dayView.setItems(buildItems(1, calendar.get(Calendar.DAY_OF_MONTH), "日"));
                        dayView.setCurrentPosition(0);
                        // Twenty milliseconds after the reset to the first month, the month wheel
                        // moves to the current month. calendar still holds today, because only its
                        // year was set, to the same value.
                        monthView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                monthView.setCurrentPosition(calendar.get(Calendar.MONTH));
                            }
                        },20);
                    }
                }
            });
            // Dismisses first, then passes the stripped year, month and day. The listener must
            // have been set through setOnDateSelectListener, or this call throws
            // NullPointerException.
            contentView.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    state.listener.onDateSelected(getSelectedDate());
                }
            });
            contentView.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Makes the window full width and content height, anchored at the bottom. Removing the
            // decor padding lets the content reach the screen edges.
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            dialog.setContentView(contentView);
            // Both calls use cancelable, which stays true because nothing in the Builder changes
            // it.
            dialog.setCanceledOnTouchOutside(state.cancelable);
            dialog.setCancelable(state.cancelable);
            // The wheels are stored only after all wiring, and getSelectedDate reads them from
            // here. A second create() call would replace them in the shared state.
            state.yearView=yearView;
            state.monthView=monthView;
            state.dayView=dayView;
            dialog.setState(state);
            return dialog;
        }
        /**
         * Makes count labels counting up from startNum, pads values under 10 with a leading zero
         * and appends unit. buildItems(1, 3, "日") gives 01日, 02日, 03日. A count of 0 gives an empty
         * list, and a negative count throws NegativeArraySizeException. The list is fixed-size and
         * backed by the array.
         */
        private static List<String> buildItems(int startNum,int count,String unit){
            String[] items = new String[count];
            int index=0;
            for (int x = startNum; x < startNum+count; x++, index++) {
                items[index] = (x < 10 ? "0" : "") + String.valueOf(x)+unit;
            }
            return Arrays.asList(items);
        }
    }

    /**
     * Holds the listener and the three wheels, shared between the Builder and the dialog it
     * builds.
     */
    private static final class PickerState{
        private OnDateSelectListener listener;
        private LoopView yearView, monthView, dayView;
        private boolean outsideCancelable = true;
        private boolean cancelable = true;
    }

    /**
     * Receives year, month and day in that order, as strings without units.
     */
    public interface OnDateSelectListener {
        void onDateSelected(String[] datetime);
    }

}
