/*
 * Composites a watermark bitmap onto a copy of a source image at one of five anchored positions,
 * or draws wrapped text onto a copy of an image. It also scales bitmaps, converts dp to pixels and
 * writes a bitmap as a JPEG into the app's external cache. The public overlay methods only work
 * out a pixel offset, from dp margins or centring, and hand it to one shared compositing method.
 * Callers get a new bitmap back. The text path is the exception: it recycles the bitmap it is
 * given.
 */
package sybeto.chengyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WatermarkUtil {
    /**
     * 左上角将图片覆盖加入水印图片
     */
    public static Bitmap overlayTopLeft(Context context, Bitmap src, Bitmap lt, int w, int h) {

        // Both margins are in dp and become pixel offsets of the watermark's top-left corner from
        // the source's top-left corner.
        return overlayBitmap(src, lt, dpToPx(context, w), dpToPx(context, h));
    }

    private static Bitmap overlayBitmap(Bitmap source, Bitmap overlay, int paddingLeft, int paddingTop) {
        if (source == null) {
            return null;
        }

        // A fresh ARGB_8888 canvas the size of the source is used, so the source itself is left
        // unchanged. Any part of the overlay that falls outside these bounds is clipped.
        Bitmap config = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(config);
        canvas.drawBitmap(source, 0, 0, null);
        // The overlay is drawn after the source so that it sits on top.
        canvas.drawBitmap(overlay, paddingLeft, paddingTop, null);
        canvas.save();
        canvas.restore();
        return config;
    }

    /**
     * 右下角加入水印图片
     */
    public static Bitmap overlayBottomRight(Context context, Bitmap src, Bitmap lt, int w, int h) {

        // Anchors the watermark's right and bottom edges by the margins. For example, a 1080 px
        // wide source, a 200 px wide mark and w = 10 dp at density 3 give 1080 - 200 - 30 = 850.
        int paddingLeft = src.getWidth() - lt.getWidth() - dpToPx(context, w);
        int paddingTop = src.getHeight() - lt.getHeight() - dpToPx(context, h);
        return overlayBitmap(src, lt, paddingLeft, paddingTop);
    }

    /**
     * 右上角加入水印图片
     */
    public static Bitmap overlayTopRight(Context context, Bitmap src, Bitmap lt, int w, int h) {

        int paddingLeft = src.getWidth() - lt.getWidth() - dpToPx(context, w);
        int paddingTop = dpToPx(context, h);
        return overlayBitmap(src, lt, paddingLeft, paddingTop);
    }

    /**
     * 左下角加入水印图片
     */
    public static Bitmap overlayBottomLeft(Context context, Bitmap src, Bitmap lt, int w, int h) {

        int paddingLeft = dpToPx(context, w);
        int paddingTop = src.getHeight() - lt.getHeight() - dpToPx(context, h);
        return overlayBitmap(src, lt, paddingLeft, paddingTop);
    }

    /**
     * 居中加入水印图片
     */
    public static Bitmap overlayCenter(Bitmap src, Bitmap lt) {
        // Integer division rounds the offset down. If the watermark is larger than the source the
        // offset is negative, so it stays centred and its edges are clipped.
        int paddingLeft = (src.getWidth() - lt.getWidth()) / 2;
        int paddingTop = (src.getHeight() - lt.getHeight()) / 2;
        return overlayBitmap(src, lt, paddingLeft, paddingTop);

    }

    /**
     * 加入文字水印
     */
    public static Bitmap drawTextWatermark(Context context, Bitmap bitmap,
                                           String mark, int size, int color, int x, int y) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // Size, x and y are all given in dp and are converted with the current display density.
        textPaint.setTextSize(dpToPx(context, size));
        Rect bounds = new Rect();
        textPaint.getTextBounds(mark, 0, mark.length(), bounds);
        // The measured text height is added to the y offset handed on.
        return drawTextLayout(context, bitmap, mark, textPaint, bounds, dpToPx(context, x),
                dpToPx(context, y) + bounds.height());
    }

    /**
     * 绘制文字水印，原图会被回收，返回绘制后的副本
     */
    private static Bitmap drawTextLayout(Context context, Bitmap bitmap, String text,
                                         TextPaint paint, Rect rect, int x, int y) {
        // StaticLayout wraps any line wider than this many pixels.
        int width = 3000;
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true); // 过滤一些
        // A bitmap with no known config is copied as ARGB_8888.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Drawing happens on this mutable copy. The original is recycled right after, so callers
        // must not use the bitmap they passed in.
        Bitmap copy = bitmap.copy(bitmapConfig, true);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Canvas canvas = new Canvas(copy);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, true);
        canvas.save();

        // The layout is drawn with its origin 20 px right of and below the copy's top-left corner.
        canvas.translate(20, 20);

        layout.draw(canvas);
        canvas.restore();
        return copy;
    }

    /**
     * bitmap变大变小
     */
    public static Bitmap scaleBitmap(Bitmap src, double w, double h) {
        // Zero target sizes or a null source return the source unchanged.
        if (w == 0 || h == 0 || src == null) {
            return src;
        } else {
            // 记录src的宽高
            int width = src.getWidth();
            int height = src.getHeight();
            // 创建一个matrix容器
            Matrix matrix = new Matrix();
            // 缩放
            matrix.postScale((float) (w / width), (float) (h / height));
            // 创建缩放后的图片
            return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        String path = context.getExternalCacheDir().getAbsolutePath();
        path = path + "/watermask";

        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        long time = System.currentTimeMillis();

        // Hyphens stand in for colons in the time part of the file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String formatDate = format.format(new Date(time));

        File file = new File(fileDir, formatDate + ".jpg");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
            // Writes the image as a JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The finally block still closes the stream after this return.
            return file.getAbsolutePath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed write is reported as the string "-1" instead of a path.
        return "-1";
    }

}
