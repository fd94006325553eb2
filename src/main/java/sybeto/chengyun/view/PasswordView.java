/*
 * Collects up to six decimal digits from hardware keys and the soft keyboard into one
 * StringBuilder, and draws them as dots over boxes or underlines. Both input paths lead into
 * addDigit and deleteDigit. onKeyDown serves hardware keys and the anonymous InputConnection
 * serves IME text. Those two methods check the enabled state and length, redraw and tell the
 * listener. A self-reposting Runnable flips the cursor flag while the view is attached and the
 * cursor is enabled. onDraw reads the buffer, the mode and that flag to paint six equal cells.
 */
package sybeto.chengyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * A six-digit PIN input drawn as boxes (RECT) or underlines (UNDERLINE), one dot per digit. It
 * takes digits from the soft keyboard through its own input connection.
 */
public class PasswordView extends View {
    /**
     * Sets the cell width in onMeasure and onDraw, and the length at which passwordComplete fires.
     */
    private static final int LENGTH = 6;
    /**
     * Delay between flips of the cursor flag, so the cursor is drawn for 500 ms, then hidden for
     * 500 ms.
     */
    private static final long BLINK_MS = 500;

    public enum Mode {
        UNDERLINE, RECT
    }

    public interface PasswordListener {
        void passwordChange(String password);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    /**
     * addDigit is the only appender, so the buffer holds only '0'..'9' and never more than LENGTH
     * chars.
     */
    private final StringBuilder password = new StringBuilder();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Mode mode = Mode.UNDERLINE;
    private PasswordListener listener;
    private boolean cursorEnable = true;
    /**
     * Flipped only by blink; onDraw draws the cursor while it is true.
     */
    private boolean cursorOn;

    /**
     * Each run posts itself again, so one post starts a loop that ends only through
     * removeCallbacks.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            cursorOn = !cursorOn;
            invalidate();
            postDelayed(this, BLINK_MS);
        }
    };

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable in touch mode so the requestFocus in onTouchEvent succeeds and the view can
        // take IME input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.BLACK);
        cursorPaint.setColor(Color.GRAY);
        cursorPaint.setStrokeWidth(dp(2));
    }

    public String getPassword() {
        return password.toString();
    }

    public void reset() {
        password.setLength(0);
        invalidate();
    }

    public void setCursorEnable(boolean enable) {
        cursorEnable = enable;
        // Removing before posting keeps at most one blink loop running. Disabling leaves cursorOn
        // as it is; onDraw hides the cursor by checking cursorEnable.
        removeCallbacks(blink);
        // While detached, nothing is posted; onAttachedToWindow starts the loop later.
        if (enable && isAttachedToWindow()) {
            post(blink);
        }
        invalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cursorEnable) {
            post(blink);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the blink loop so it stops reposting once the view is off the window.
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp per cell (288dp in all); resolveSize then honours the parent's EXACTLY or
        // AT_MOST limit. Height defaults to one cell width, giving square cells.
        int width = resolveSize((int) dp(48) * LENGTH, widthMeasureSpec);
        int height = resolveSize(width / LENGTH, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 600 px wide gives 100 px cells. The first box then spans from inset to 100
        // minus inset.
        float cell = (float) getWidth() / LENGTH;
        float h = getHeight();
        float inset = dp(4);
        for (int i = 0; i < LENGTH; i++) {
            float left = i * cell;
            if (mode == Mode.RECT) {
                canvas.drawRect(new RectF(left + inset, inset, left + cell - inset, h - inset), linePaint);
            } else {
                canvas.drawLine(left + inset, h - inset, left + cell - inset, h - inset, linePaint);
            }
            float cx = left + cell / 2;
            // Cells before the buffer length get a dot. Only the cell just after the last digit
            // can show the cursor, so a full buffer shows none.
            if (i < password.length()) {
                canvas.drawCircle(cx, h / 2, dp(5), dotPaint);
            } else if (i == password.length() && cursorEnable && cursorOn && hasFocus()) {
                canvas.drawLine(cx, h / 2 - dp(10), cx, h / 2 + dp(10), cursorPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on finger-up only. Returning true for every event keeps the gesture here, so
        // ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            }
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Tells the framework this view accepts text, so an input method will connect to it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // commitText feeds every char through addDigit, which drops non-digits and anything past
        // six.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    addDigit(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Removes one digit whatever lengths the input method asks for.
                deleteDigit();
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Maps the key code to its char: KEYCODE_5 gives '0' + 5 = '5'.
            addDigit((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteDigit();
            return true;
        }
        // Enter changes nothing; it reports the current text and whether all six digits are in.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (listener != null) {
                listener.keyEnterPress(getPassword(), password.length() == LENGTH);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addDigit(char c) {
        // A disabled view, a non-digit or a full buffer leaves the state untouched and notifies no
        // one.
        if (!isEnabled() || c < '0' || c > '9' || password.length() >= LENGTH) {
            return;
        }
        password.append(c);
        invalidate();
        if (listener != null) {
            listener.passwordChange(getPassword());
            // passwordComplete follows passwordChange, only on the append that reaches six.
            if (password.length() == LENGTH) {
                listener.passwordComplete();
            }
        }
    }

    private void deleteDigit() {
        // Deleting from an empty buffer does nothing and fires no callback.
        if (!isEnabled() || password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        invalidate();
        if (listener != null) {
            listener.passwordChange(getPassword());
        }
    }

    private float dp(float value) {
        // Converts dp to px with the display density; 4dp at density 2 is 8 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
