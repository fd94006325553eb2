/*
 * Shows a drawable through its own matrix under a centred clip border sized from the aspect ratio
 * and the view size, and dims everything outside the border. A size change, setAspect or
 * setImageBitmap recomputes the border and refits the image to just cover it. Drags and pinches
 * then edit the matrix, and each edit passes through keepBorderCovered so no gap shows inside the
 * border. clip() replays the same matrix onto a bitmap the size of the border.
 */
package sybeto.chengyun.utils.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Crop view: the image can be dragged and pinched under a fixed clip border of the chosen aspect
 * ratio, and always covers the border. clip() returns the part inside the border.
 */
public class ClipImageView extends ImageView {
    /**
     * The only record of the image's placement: gestures edit it, setImageMatrix shows it and
     * clip() copies it, so the crop matches what is on screen.
     */
    private final Matrix imageMatrix = new Matrix();
    private final Rect clipBorder = new Rect();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private int aspectX = 1;
    private int aspectY = 1;
    private int maxOutputWidth;
    private float lastX;
    private float lastY;
    /**
     * A change in the pointer count resets the centroid, so adding or lifting a finger does not
     * make the image jump.
     */
    private int lastPointerCount;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the fingers' focus point, then pulls the image back if it no
                // longer fills the border.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepBorderCovered();
                return true;
            }
        });
    }

    public void setAspect(int x, int y) {
        // A zero or negative part falls back to 1, so the border maths never divides by zero.
        aspectX = x > 0 ? x : 1;
        aspectY = y > 0 ? y : 1;
        computeBorder(getWidth(), getHeight());
        fitImage();
    }

    /**
     * Widest bitmap clip() returns; 0 means no limit.
     */
    public void setMaxOutputWidth(int width) {
        maxOutputWidth = width;
    }

    public Rect getClipBorder() {
        return new Rect(clipBorder);
    }

    public float[] getClipMatrixValues() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (drawable == null || clipBorder.isEmpty()) {
            return null;
        }
        float scale = 1f;
        // Only shrinks: a 600 px border with a maximum of 400 gives scale 0.667 and a 400 px wide
        // output, while a smaller border stays at 1:1.
        if (maxOutputWidth > 0 && clipBorder.width() > maxOutputWidth) {
            scale = (float) maxOutputWidth / clipBorder.width();
        }
        int width = Math.max(1, Math.round(clipBorder.width() * scale));
        int height = Math.max(1, Math.round(clipBorder.height() * scale));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix(imageMatrix);
        // Moves the border's top-left corner to the origin and then scales, so the bitmap holds
        // exactly the border's contents.
        m.postTranslate(-clipBorder.left, -clipBorder.top);
        m.postScale(scale, scale);
        canvas.concat(m);
        drawable.draw(canvas);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeBorder(w, h);
        fitImage();
    }

    private void computeBorder(int w, int h) {
        if (w == 0 || h == 0) {
            return;
        }
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        int borderWidth = w - 2 * margin;
        // Integer maths: at 1:1 in a 1080 x 1920 view at density 3 (margin 48), the border is 984
        // x 984 with its top at 468.
        int borderHeight = borderWidth * aspectY / aspectX;
        // If the border is too tall for the view, its height is capped and its width is recomputed
        // from the ratio.
        if (borderHeight > h - 2 * margin) {
            borderHeight = h - 2 * margin;
            borderWidth = borderHeight * aspectX / aspectY;
        }
        int left = (w - borderWidth) / 2;
        int top = (h - borderHeight) / 2;
        clipBorder.set(left, top, left + borderWidth, top + borderHeight);
    }

    /**
     * Scales the image to just cover the border and centres it there.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || clipBorder.isEmpty()) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the image cover the border in both directions and crops the other
        // direction; a 2000 x 1000 image on a 984 px square gets scale 0.984, giving 1968 x 984.
        float scale = Math.max((float) clipBorder.width() / dw, (float) clipBorder.height() / dh);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(clipBorder.centerX() - dw * scale / 2f, clipBorder.centerY() - dh * scale / 2f);
        setImageMatrix(imageMatrix);
    }

    private void keepBorderCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        // A value above 1 means the image has shrunk below the border in some direction, so it is
        // enlarged back around the border's centre.
        float minScale = Math.max(clipBorder.width() / bounds.width(), clipBorder.height() / bounds.height());
        if (minScale > 1f) {
            imageMatrix.postScale(minScale, minScale, clipBorder.centerX(), clipBorder.centerY());
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
        }
        float dx = 0;
        float dy = 0;
        // Once scaled, the image is at least as wide as the border, so it cannot show a gap on
        // both sides at once; the same holds vertically.
        if (bounds.left > clipBorder.left) {
            dx = clipBorder.left - bounds.left;
        } else if (bounds.right < clipBorder.right) {
            dx = clipBorder.right - bounds.right;
        }
        if (bounds.top > clipBorder.top) {
            dy = clipBorder.top - bounds.top;
        } else if (bounds.bottom < clipBorder.bottom) {
            dy = clipBorder.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Dragging follows the average of all pointers, so two fingers move the image by their
        // midpoint.
        x /= count;
        y /= count;
        if (count != lastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        // Pans are skipped while a pinch runs, so scaling and translation do not both move the
        // image on one event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            imageMatrix.postTranslate(x - lastX, y - lastY);
            keepBorderCovered();
        }
        lastX = x;
        lastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipBorder.isEmpty()) {
            return;
        }
        Path mask = new Path();
        // Even-odd fill leaves the inner rectangle as a hole, so only the area outside the border
        // is dimmed.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(new RectF(clipBorder), Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(clipBorder, borderPaint);
    }
}
