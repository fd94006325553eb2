/*
 * Builds a title-less dialog at the bottom of the screen: a Cancel and Confirm bar above three
 * NumberPickers for year, month and day. Builder.create sets the pickers to today. One change
 * listener, shared by year and month, keeps the day picker's maximum equal to that month's length.
 * Confirm formats the three values as zero-padded strings for the listener, then dismisses.
 */
package sybeto.chengyun.view.TimePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom dialog with year, month and day wheels. Confirming delivers {yyyy, MM, dd}.
 */
public class PickerTimeDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String[] date);
    }

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private PickerTimeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public PickerTimeDialog create() {
            final PickerTimeDialog dialog = new PickerTimeDialog(context);
            // Must precede setContentView; Android rejects window features requested after content
            // is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Calendar today = Calendar.getInstance();
            // For a current year Y the range is Y-70 to Y+50, starting on Y.
            final NumberPicker year = picker(today.get(Calendar.YEAR) - 70, today.get(Calendar.YEAR) + 50, today.get(Calendar.YEAR));
            final NumberPicker month = picker(1, 12, today.get(Calendar.MONTH) + 1);
            // The first maximum comes from today's year and month, so today's day is in range.
            final NumberPicker day = picker(1, daysIn(year.getValue(), month.getValue()), today.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // E.g. day 31 in month 1, then month moved to 2 in a non-leap year: the
                    // maximum becomes 28, and NumberPicker pulls a larger current value down to
                    // it.
                    day.setMaxValue(daysIn(year.getValue(), month.getValue()));
                }
            };
            year.setOnValueChangedListener(fitDays);
            month.setOnValueChangedListener(fitDays);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            wheels.addView(year, wheelParams);
            // Copies, so each picker gets its own LayoutParams object.
            wheels.addView(month, new LinearLayout.LayoutParams(wheelParams));
            wheels.addView(day, new LinearLayout.LayoutParams(wheelParams));

            Button cancel = new Button(context);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button confirm = new Button(context);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Year 987 gives "0987", month 3 gives "03". Without a listener the dialog
                        // still dismisses.
                        listener.onDateSelected(new String[]{
                                String.format(Locale.US, "%04d", year.getValue()),
                                String.format(Locale.US, "%02d", month.getValue()),
                                String.format(Locale.US, "%02d", day.getValue())});
                    }
                    dialog.dismiss();
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // Added first, so the buttons sit above the wheels.
            root.addView(buttons);
            root.addView(wheels);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private NumberPicker picker(int min, int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            // No wrapping, so scrolling stops at min and max instead of going from 12 back to 1.
            picker.setWrapSelectorWheel(false);
            // Keeps the inner text field from taking focus, so values are chosen by scrolling, not
            // typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            return picker;
        }

        private static int daysIn(int year, int month) {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time fields so only year and month decide. The month
            // arrives 1-based and Calendar counts from 0, hence month - 1: month 2 gives 29 in a
            // leap year, 28 otherwise.
            c.clear();
            c.set(year, month - 1, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }
}
