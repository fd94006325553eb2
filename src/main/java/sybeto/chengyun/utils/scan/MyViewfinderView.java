/*
 * Draws a scanner overlay. Each draw dims everything outside a framing rectangle, then, unless a
 * result bitmap is set, draws four L-shaped corners, a moving scan line and recent candidate
 * points. It then schedules a redraw of the rectangle 10 ms later, which keeps the animation
 * running. The constructor reads colors and bitmaps, and initAttributes reads the XML attributes
 * and writes a screen-derived value and two attribute dimensions into static fields of a library
 * class. Points arrive through addPossibleResult and appear on the next draws.
 */
package sybeto.chengyun.utils.scan;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.core.utils.DimenUtil;

import com.google.zxing.ResultPoint;
import com.uuzuche.lib_zxing.b_2;

import java.util.Collection;
import java.util.HashSet;

import sybeto.chengyun.R;

/**
 * 扫码取景框：遮罩、边角、扫描线和可能的结果点
 */
public class MyViewfinderView extends View {

    //重画间隔时间
    private static final long REFRESH_DELAY = 10L;
    private static final int MAX_ALPHA = 255;
    /**
     * 画笔对象
     */
    private final Paint paint = new Paint();
    /**
     * 遮罩层颜色;
     * 结果颜色
     * 可能的结果颜色
     */
    private final int maskColor, resultColor, possibleResultColor;
    /**
     * 边角的长度和粗细
     */
    private int cornerLength,cornerWidth;
    /**
     * 边角的颜色
     */
    private int laserColor;
    /**
     * 记录扫描线上下移动的位置
     */
    private int scanLinePos;
    /**
     * When non-null, onDraw draws it opaque over the frame and paints the mask in resultColor
     * instead of running the animation.
     */
    private Bitmap resultBitmap;
    private Bitmap scanLightBitmap;
    /**
     * 扫描线每次刷新移动的距离
     */
    private int scanSpeed;
    /**
     * 可能的结果点集合
     */
    private Collection<ResultPoint> possiblePoints;
    /**
     * Holds the points shown in the previous draw. They are drawn once more, smaller, and then
     * dropped.
     */
    private Collection<ResultPoint> lastPossiblePoints;
    /**
     * 是否显示结果点
     */
    private boolean showResultPoints;

    public MyViewfinderView(Context context) {
        this(context, null);
    }

    public MyViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Initialize these once for performance rather than calling them every time in onDraw().
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        possiblePoints = new HashSet<>(5);
        scanLightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light2);

        /**
         * 通过自定义属性，对扫描界面按钮等自定义布局控制
         * */
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 从values.attrs文件获取自定义属性
        TypedArray somAttributes = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);

        somAttributes.getDimension(4, -1.0f);
        //扫码框距顶部位置（此处使用设备高度一半 减去 125dp）
        float cameraTopRectHeight  = DimenUtil.getScreenHeight(getContext()) / 2 - DimenUtil.dip2px(getContext(), 125.0f);
        if (cameraTopRectHeight != -1.0f) {
            // The field is static, so every instance shares the last value written.
            com.uuzuche.lib_zxing.a.d.c = (int) cameraTopRectHeight;
        }

        //扫码显示区域宽
        com.uuzuche.lib_zxing.a.d.a = (int) somAttributes.getDimension(8, b_2.a / 2);

        //扫码显示区域高
        com.uuzuche.lib_zxing.a.d.b = (int) somAttributes.getDimension(3, b_2.a / 2);

        //扫码预览框边角颜色、长度和粗细
        laserColor = somAttributes.getColor(0, Color.parseColor("#45DDDD"));
        // getDimension returns its default unconverted, so the defaults 65 and 15 are used as
        // pixels.
        cornerLength = (int) somAttributes.getDimension(1, 65.0f);
        cornerWidth = (int) somAttributes.getDimension(2, 15.0f);
        //扫描线
        somAttributes.getDrawable(5);
        // Replaces the bitmap decoded in the constructor and falls back to R.drawable.scan_light.
        scanLightBitmap = BitmapFactory.decodeResource(getResources(),
                somAttributes.getResourceId(5, R.drawable.scan_light));

        //扫描线每次刷新移动的距离
        scanSpeed = somAttributes.getInt(7, 5);

        showResultPoints = somAttributes.getBoolean(6, true);
        // Recycling returns the array for reuse, so it must come after the final read.
        somAttributes.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {

        // Without a frame, nothing is drawn and no redraw is posted, so the animation stops until
        // the view is invalidated again.
        Rect frame = com.uuzuche.lib_zxing.a.d.a().e();
        if (frame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        //画扫描框外部的阴影部分
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Draws four bands around the frame: full-width bands above and below it, and strips to
        // its left and right. The +1 keeps the frame's bottom row and right column unmasked. For a
        // frame with top 100 and bottom 300, the side strips cover rows 100 to 301 and the bottom
        // band starts at 301.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(MAX_ALPHA);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            //画扫描框的边角和扫描线
            drawCornerFrame(canvas,frame);
            drawScanLine(canvas, frame);

            // Swaps the sets. Points gathered since the last draw are drawn at radius 6 and kept
            // as lastPossiblePoints while a new set starts collecting; if none arrived, the old
            // ones are dropped. Each point shows large for one draw and small for the next, offset
            // by the frame's top-left corner.
            Collection<ResultPoint> currentPossible = possiblePoints;
            Collection<ResultPoint> currentLast = lastPossiblePoints;
            if (currentPossible.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                possiblePoints = new HashSet<>(5);
                lastPossiblePoints = currentPossible;
                paint.setAlpha(MAX_ALPHA);
                paint.setColor(possibleResultColor);
                if (showResultPoints) {
                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(MAX_ALPHA / 2);
                paint.setColor(possibleResultColor);
                if (showResultPoints) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                    }
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(REFRESH_DELAY, // 重绘间隔时间
                    frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * 画自定义扫描线
     *
     * @param canvas
     * @param rect
     */
    private void drawScanLine(Canvas canvas, Rect rect) {
        // Zero means the line has not started, so it begins at the frame top.
        if (scanLinePos == 0) {
            scanLinePos = rect.top;
        }
        // Wraps back near the bottom. With top 200, bottom 500 and speed 5, the line draws at 205,
        // 210 and so on up to 470, then restarts at 200.
        if (scanLinePos >= rect.bottom - 30) { //扫码线移动到扫码框下部自动回到扫码框上部开始继续扫码
            scanLinePos = rect.top;
        } else {
            scanLinePos += scanSpeed;
        }
        // The rect is one pixel tall, so the bitmap is scaled to the frame width and a single row.
        Rect scanRect = new Rect(rect.left, scanLinePos, rect.right, scanLinePos + 1); //每次移动
        canvas.drawBitmap(scanLightBitmap, null, scanRect, paint); //画扫描线
    }

    /**
     * 画边角
     *
     * @param canvas
     * @param rect   扫描框
     */
    private void drawCornerFrame(Canvas canvas, Rect rect) {

        // The FILL style stays on the shared paint for later drawing. Each corner is two
        // overlapping rectangles inside the frame, a cornerWidth-by-cornerLength vertical bar and
        // a cornerLength-by-cornerWidth horizontal bar, which together form an L.
        paint.setColor(laserColor);
        paint.setStyle(Paint.Style.FILL);
        int width = cornerWidth;  //扫描框的边角的粗细
        int height = cornerLength; //扫描框的边角的长短

        // 左上角
        canvas.drawRect(rect.left, rect.top,
                rect.left + width, rect.top + height, paint);
        canvas.drawRect(rect.left, rect.top,
                rect.left + height, rect.top + width, paint);

        // 右上角
        canvas.drawRect(rect.right - width, rect.top,
                rect.right, rect.top + height, paint);
        canvas.drawRect(rect.right - height, rect.top,
                rect.right, rect.top + width, paint);

        // 左下角
        canvas.drawRect(rect.left, rect.bottom - height,
                rect.left + width, rect.bottom, paint);
        canvas.drawRect(rect.left, rect.bottom - width,
                rect.left + height, rect.bottom, paint);

        // 右下角
        canvas.drawRect(rect.right - width, rect.bottom - height,
                rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - height, rect.bottom - width,
                rect.right, rect.bottom, paint);
    }

    /**
     * Drops the result bitmap and repaints, which sends onDraw back to the animation branch.
     */
    public void clearResult() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Points collect until the next onDraw, which swaps the set out and draws them.
     */
    public void addPossibleResult(ResultPoint point) {
        possiblePoints.add(point);
    }

    /**
     * Dp转换成像素
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
