/*
 * A small white-on-red TextView badge laid over a target view. setTargetView puts it in a
 * FrameLayout with the target, wrapping the target in a new frame when its parent is another kind
 * of group. setBadgeCount then sets the text and visibility, and setBadgeGravity moves it within
 * the frame. It starts hidden until a positive count is set.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge laid over a target view. It shows the count when above 0 (99+ past 99) and
 * hides otherwise.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Top-right by default; setBadgeGravity casts these params, so they must remain
        // FrameLayout.LayoutParams.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setVisibility(GONE);
    }

    /**
     * Puts the badge over the target: into the target's frame when its parent is a FrameLayout,
     * else in a new frame that takes the target's place in its parent.
     */
    public void setTargetView(View target) {
        // A view may have only one parent and addView throws IllegalStateException otherwise, so
        // the badge leaves any old target before joining a new one.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target just detaches the badge.
        if (target == null) {
            return;
        }
        // Here the badge sits at the corner of the whole parent frame, which may be larger than
        // the target.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Keeping the index and the original layout params puts the new frame exactly where
            // the target was, such as the third child of a LinearLayout with the target's weight.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
            parent.addView(frame, index, params);
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            // A count of 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
