/*
 * Keeps one character per box in chars, with current marking the box the next key fills, and
 * redraws every box from that state in refresh. Tapping a box selects it and shows a keyboard
 * built in code inside the container given through setKeyboardContainerLayout. Box 0 gets the
 * province keyboard and the other boxes get the letter-digit one, rebuilt whenever that choice
 * changes. Each key fills the current box and advances; once every visible box is filled, the
 * keyboard hides and inputComplete gets the text.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plate-number input: a row of boxes, one character each, filled from its own keyboard. The first
 * box takes a province abbreviation, the rest letters and digits. The eighth box (new-energy
 * plates) is shown only on request; while hidden, a "+" box offers it.
 */
public class LicensePlateView extends LinearLayout {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    /**
     * Rows of 10, 8, 9 and 7 keys; the last row also gets the delete and done keys.
     */
    private static final String[] LETTER_ROWS = {"1234567890", "QWERTYUP", "ASDFGHJKL", "ZXCVBNM"};
    private static final int BOX_COUNT = 8;

    /**
     * boxes and chars share indices; a null entry is an empty box.
     */
    private final TextView[] boxes = new TextView[BOX_COUNT];
    private final String[] chars = new String[BOX_COUNT];
    private final TextView addLastBox;
    /**
     * Index of the box the next key fills, kept below visibleCount().
     */
    private int current = 0;
    /**
     * Decides whether seven or eight boxes make up the plate.
     */
    private boolean lastShown = false;
    private int textColor = Color.BLACK;
    private InputListener inputListener;

    private RelativeLayout keyboardContainer;
    private NestedScrollView scrollView;
    private LinearLayout scrollContent;
    private LinearLayout keyboard;
    /**
     * Records which layout keyboard holds, so showKeyboard rebuilds only when the selection moves
     * between box 0 and the rest.
     */
    private boolean provinceKeys;

    public LicensePlateView(Context context) {
        this(context, null);
    }

    public LicensePlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final int index = i;
            boxes[i] = newBox();
            boxes[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(boxes[i], boxParams());
        }
        // The '+' box sits after the eighth box and is shown exactly when the eighth is hidden.
        addLastBox = newBox();
        addLastBox.setText("+");
        addLastBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLastView();
                select(BOX_COUNT - 1);
            }
        });
        addView(addLastBox, boxParams());
        addLastBox.setVisibility(GONE);
        // Applies the starting state: seven boxes plus the '+' box.
        refresh();
    }

    public interface InputListener {
        void inputComplete(String plateNum);

        void deleteContent();
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * The keyboard is added at the bottom of container; scrollContent gets matching bottom padding
     * so that scrollView can bring this view above the keyboard.
     */
    public void setKeyboardContainerLayout(RelativeLayout container, NestedScrollView scrollView, LinearLayout scrollContent) {
        this.keyboardContainer = container;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
    }

    public String getEditContent() {
        StringBuilder sb = new StringBuilder();
        // Only visible boxes count and empty ones are skipped, so the result can be shorter than
        // the box count even with later boxes filled.
        for (int i = 0; i < visibleCount(); i++) {
            if (chars[i] != null) {
                sb.append(chars[i]);
            }
        }
        return sb.toString();
    }

    public void setText(String text) {
        for (int i = 0; i < BOX_COUNT; i++) {
            // One character per box: a 7-character text fills boxes 0 to 6 and clears the eighth;
            // characters past the eighth are ignored.
            chars[i] = text != null && i < text.length() ? text.substring(i, i + 1) : null;
        }
        // Selects the box after the text, capped at the last visible box: 7 characters with the
        // eighth hidden give current 6.
        current = Math.min(text == null ? 0 : text.length(), visibleCount() - 1);
        refresh();
    }

    /**
     * Shows the boxes with their content, including the eighth box when it holds a character.
     */
    public void showEditTextView() {
        setVisibility(VISIBLE);
        // setText can fill the eighth box while it stays hidden; this reveals it.
        if (chars[BOX_COUNT - 1] != null) {
            showLastView();
        } else {
            refresh();
        }
    }

    public void showLastView() {
        lastShown = true;
        refresh();
    }

    public void hideLastView() {
        lastShown = false;
        // Hiding the eighth box also drops its character and moves the selection off it, to box 6.
        chars[BOX_COUNT - 1] = null;
        if (current >= BOX_COUNT - 1) {
            current = BOX_COUNT - 2;
        }
        refresh();
    }

    public void onSetTextColor(int color) {
        textColor = color;
        refresh();
    }

    private int visibleCount() {
        return lastShown ? BOX_COUNT : BOX_COUNT - 1;
    }

    private void select(int index) {
        // Capped at the last visible box; the '+' handler shows the eighth box before selecting
        // it.
        current = Math.min(index, visibleCount() - 1);
        refresh();
        showKeyboard();
    }

    private void onKey(String key) {
        // Overwrites the current box; on the last visible box the selection stays put, so further
        // keys replace that character.
        chars[current] = key;
        if (current < visibleCount() - 1) {
            current++;
        }
        refresh();
        String content = getEditContent();
        // Complete only when every visible box holds a character; gaps left by edits keep the
        // keyboard open.
        if (content.length() == visibleCount()) {
            hideKeyboard();
            if (inputListener != null) {
                inputListener.inputComplete(content);
            }
        } else {
            showKeyboard();
        }
    }

    private void onDelete() {
        // On an empty box, delete steps back one and clears that box; on a filled box, or on box
        // 0, it clears in place.
        if (chars[current] == null && current > 0) {
            current--;
        }
        chars[current] = null;
        refresh();
        showKeyboard();
        if (inputListener != null) {
            // deleteContent fires on every delete key press, even when nothing was cleared.
            inputListener.deleteContent();
        }
    }

    private void refresh() {
        for (int i = 0; i < BOX_COUNT; i++) {
            TextView box = boxes[i];
            box.setText(chars[i] == null ? "" : chars[i]);
            box.setTextColor(textColor);
            // The highlight border marks current only while the keyboard is visible.
            box.setBackground(boxBackground(keyboard != null && keyboard.getVisibility() == VISIBLE && i == current));
        }
        boxes[BOX_COUNT - 1].setVisibility(lastShown ? VISIBLE : GONE);
        addLastBox.setVisibility(lastShown ? GONE : VISIBLE);
    }

    private void showKeyboard() {
        if (keyboardContainer == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the system soft keyboard so it does not cover this one.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        boolean wantProvinces = current == 0;
        if (keyboard == null || provinceKeys != wantProvinces) {
            if (keyboard != null) {
                keyboardContainer.removeView(keyboard);
            }
            keyboard = buildKeyboard(wantProvinces);
            provinceKeys = wantProvinces;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            keyboardContainer.addView(keyboard, params);
        }
        keyboard.setVisibility(VISIBLE);
        refresh();
        // Posted so that the keyboard has been laid out and has a height.
        keyboard.post(new Runnable() {
            @Override
            public void run() {
                if (keyboard == null || scrollContent == null || scrollView == null) {
                    return;
                }
                scrollContent.setPadding(scrollContent.getPaddingLeft(), scrollContent.getPaddingTop(),
                        scrollContent.getPaddingRight(), keyboard.getHeight());
                int[] here = new int[2];
                int[] inScroll = new int[2];
                getLocationInWindow(here);
                scrollContent.getLocationInWindow(inScroll);
                // Scrolls this view to 60dp below the scroll view's top, using its offset from
                // scrollContent's top in window coordinates.
                scrollView.smoothScrollTo(0, here[1] - inScroll[1] - dp(60));
            }
        });
    }

    private void hideKeyboard() {
        if (keyboard != null) {
            keyboard.setVisibility(GONE);
        }
        // Removing the padding undoes the room made in showKeyboard.
        if (scrollContent != null) {
            scrollContent.setPadding(scrollContent.getPaddingLeft(), scrollContent.getPaddingTop(),
                    scrollContent.getPaddingRight(), 0);
        }
        refresh();
    }

    private LinearLayout buildKeyboard(boolean provinces) {
        LinearLayout board = new LinearLayout(getContext());
        board.setOrientation(VERTICAL);
        board.setBackgroundColor(Color.parseColor("#D1D5DB"));
        board.setPadding(dp(3), dp(3), dp(3), dp(3));
        // Clickable, so taps between keys stop at the keyboard rather than reaching views under
        // it.
        board.setClickable(true);
        // The 31 province characters are split into rows of 9, 9, 8 and 5.
        String[] rows = provinces
                ? new String[]{PROVINCES.substring(0, 9), PROVINCES.substring(9, 18), PROVINCES.substring(18, 26), PROVINCES.substring(26)}
                : LETTER_ROWS;
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int k = 0; k < rows[r].length(); k++) {
                final String key = rows[r].substring(k, k + 1);
                row.addView(newKey(key, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                }), keyParams(1));
            }
            // The last row gets two more keys at 1.5 weight: one calls onDelete and the other
            // hides the keyboard.
            if (r == rows.length - 1) {
                row.addView(newKey("删除", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelete();
                    }
                }), keyParams(1.5f));
                row.addView(newKey("完成", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                    }
                }), keyParams(1.5f));
            }
            // Each row is 46dp tall; keys share its width by weight.
            board.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));
        }
        return board;
    }

    private TextView newKey(String label, OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        key.setBackground(bg);
        key.setOnClickListener(listener);
        return key;
    }

    private LayoutParams keyParams(float weight) {
        // Zero width plus weight splits the row in proportion, so a 1.5 key is half as wide again
        // as a letter key.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        params.setMargins(dp(2), dp(3), dp(2), dp(3));
        return params;
    }

    private TextView newBox() {
        TextView box = new TextView(getContext());
        box.setGravity(Gravity.CENTER);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return box;
    }

    private LayoutParams boxParams() {
        // Boxes share the row's width equally and are 44dp tall.
        LayoutParams params = new LayoutParams(0, dp(44), 1);
        params.setMargins(dp(2), 0, dp(2), 0);
        return params;
    }

    private GradientDrawable boxBackground(boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        // A new drawable each time gives the selected box a blue border and the others grey.
        bg.setStroke(dp(1), selected ? Color.parseColor("#1E88E5") : Color.parseColor("#CCCCCC"));
        return bg;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
