/*
 * Reports the soft keyboard opening and closing from changes in the window's visible height. A
 * global layout listener compares each new visible-frame height with the last recorded one. A drop
 * of more than MIN_KEYBOARD_HEIGHT pixels reports a show, and a rise that large reports a hide,
 * each with the difference. setListener is the only way to create an instance.
 */
package sybeto.chengyun.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, by watching how much of the window the given
 * root view can still see.
 */
public class SoftKeyBoardListener {
    /**
     * Compared with raw pixel differences, not dp.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(View root) {
        rootView = root;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                rootView.getWindowVisibleDisplayFrame(frame);
                int height = frame.height();
                // The first layout only records the baseline and reports nothing.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // E.g. 1800 to 1000: 800 > 200, so keyBoardShow(800) and the baseline becomes
                // 1000. Smaller changes keep the old baseline, so they are measured against it.
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(View root, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(root).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
