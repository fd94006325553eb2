/*
 * A BottomSheetDialog whose content gets a white background with 12 dp rounded top corners, unless
 * it already has a background, and whose surrounding sheet is made transparent so the corners
 * show. The swipe-close flag is applied to the sheet's BottomSheetBehavior both when set and in
 * onStart, so it takes effect whether it is set before or after the content.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * A bottom sheet with rounded top corners. setCanSwipeClose(false) keeps a downward swipe from
 * closing it.
 */
public class BottomSheetDialogCircle extends BottomSheetDialog {
    private View content;
    private boolean canSwipeClose = true;
    private boolean swipeBlocked;

    public BottomSheetDialogCircle(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        content = view;
        if (view.getBackground() == null) {
            float radius = 12 * view.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top two corners are rounded.
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            view.setBackground(background);
        }
        // The parent is the sheet container BottomSheetDialog wraps the content in; its own
        // background would cover the rounded corners.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setCanSwipeClose(boolean canSwipeClose) {
        this.canSwipeClose = canSwipeClose;
        applySwipe();
    }

    @Override
    protected void onStart() {
        super.onStart();
        applySwipe();
    }

    private void applySwipe() {
        if (content == null || !(content.getParent() instanceof View)) {
            return;
        }
        View sheet = (View) content.getParent();
        try {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            // swipeBlocked records that this dialog turned hiding off, so allowing swipes again
            // only undoes that change and otherwise leaves hideable alone.
            if (!canSwipeClose) {
                behavior.setHideable(false);
                swipeBlocked = true;
            } else if (swipeBlocked) {
                behavior.setHideable(true);
                swipeBlocked = false;
            }
        } catch (IllegalArgumentException e) {
            // the sheet has no bottom sheet behavior
        }
    }
}
