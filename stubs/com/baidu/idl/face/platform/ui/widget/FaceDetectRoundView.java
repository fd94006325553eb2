// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round face frame, centred in the view with a radius of a third of the view width, the tip
 * text above it and, after a capture, the captured face inside it.
 */
public class FaceDetectRoundView extends View {
    private static final float ROUND_RATIO = 1 / 3f;

    private final Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean activeLive;
    private boolean showReady;
    private Bitmap successBitmap;
    private String tipTopText = "";

    public FaceDetectRoundView(Context context) {
        this(context, null);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeWidth(3 * density);
        roundPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    /**
     * The frame's area in preview coordinates: the same share of the preview width as the frame
     * takes of the view width, centred in the preview (previewWidth x previewHeight, upright).
     */
    public static Rect getPreviewDetectRect(int viewWidth, int previewWidth, int previewHeight) {
        float radius = previewWidth * ROUND_RATIO;
        float cx = previewWidth / 2f;
        float cy = previewHeight / 2f;
        return new Rect((int) Math.max(0, cx - radius), (int) Math.max(0, cy - radius),
                (int) Math.min(previewWidth, cx + radius), (int) Math.min(previewHeight, cy + radius));
    }

    /** The frame's radius in pixels; 0 until the view has a size. */
    public float getRound() {
        return getWidth() * ROUND_RATIO;
    }

    public void setIsActiveLive(boolean activeLive) {
        this.activeLive = activeLive;
        invalidate();
    }

    public void setShowReady(boolean showReady) {
        this.showReady = showReady;
        invalidate();
    }

    public void setSuccessBitmap(Bitmap bitmap) {
        successBitmap = bitmap;
        invalidate();
    }

    public void setTipTopText(String text) {
        tipTopText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getRound();
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (successBitmap != null) {
            Path clip = new Path();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            canvas.drawBitmap(successBitmap, null, new RectF(cx - radius, cy - radius, cx + radius, cy + radius), null);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, radius, roundPaint);
        canvas.drawText(tipTopText, cx, cy - radius - textPaint.getTextSize(), textPaint);
    }
}
