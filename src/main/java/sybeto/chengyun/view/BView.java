/*
 * Styles a TextView once, in its constructor: a red rounded background, white centred text and 4dp
 * side padding.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A badge: white text on a red rounded background, such as an unread count.
 */
public class BView extends TextView {

    public BView(Context context) {
        this(context, null);
    }

    public BView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 100dp radius fully rounds the ends of any badge up to 200dp tall: a circle when
        // square, a pill when wider.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }
}
