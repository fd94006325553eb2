/*
 * Builds its row in code: a 16dp icon, then a text view taking the remaining width, both
 * vertically centred. setText and setDrawableResId each change one part.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A review-status line: an icon followed by a message.
 */
public class AuthStatusView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public AuthStatusView(Context context) {
        this(context, null);
    }

    public AuthStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp padding left and right, and half that, 5dp, top and bottom.
        int padding = dp(10);
        setPadding(padding, padding / 2, padding, padding / 2);

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(16), dp(16));
        iconParams.rightMargin = dp(6);
        addView(iconView, iconParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#FF8A00"));
        // Zero width with weight 1 makes the text fill what the icon and its 6dp margin leave,
        // wrapping rather than running past the edge.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setDrawableResId(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    private int dp(int value) {
        // Converts dp to pixels with truncation, e.g. 16dp at density 2.0 is 32px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
