// Stand-in for EasyImgCompress (com.zs.easy.imgcompress), not served by any registry: compresses a picture to a pixel and size limit.
package com.zs.easy.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zs.easy.imgcompress.listener.OnCompressSinglePicListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * withSinglePic makes a builder whose setters configure the run, and start posts onStart before a
 * worker thread decodes with a power-of-two sample size. A 4000 px longest side with maxPx 1200
 * gives sample 2, so 2000 px, which one matrix then scales by 0.6 and rotates. JPEG quality drops
 * from 90 by 10, never below 10, while output exceeds maxSize KB. The bytes go to a timestamped
 * file under the cache's CompressCache folder for onSuccess. A missing file, unreadable bounds or
 * a failed decode reach onError, and no callback is posted without a listener.
 */
public class EasyImgCompress {

    public static SinglePicBuilder withSinglePic(Context context, String path) {
        return new SinglePicBuilder(context, path);
    }

    /**
     * Sample-size decoding, scaling to maxPx and JPEG quality steps down to maxSize KB, on a worker
     * thread; callbacks run on the main thread. The EXIF rotation of the source is applied to the
     * pixels, so the result looks the same way up.
     */
    public static class SinglePicBuilder {
        private static final String TAG = "EasyImgCompress";
        private final Context context;
        private final String path;
        private int maxPx = 1200;
        private int maxSize = 200;
        private boolean enableLog;
        private OnCompressSinglePicListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        SinglePicBuilder(Context context, String path) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.path = path;
        }

        public SinglePicBuilder maxPx(int maxPx) {
            this.maxPx = maxPx;
            return this;
        }

        /** In KB. */
        public SinglePicBuilder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public SinglePicBuilder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public SinglePicBuilder setOnCompressSinglePicListener(OnCompressSinglePicListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = compress();
                        log("saved " + file.getAbsolutePath() + " (" + file.length() + " bytes)");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(file);
                            }
                        });
                    } catch (final IOException e) {
                        log("error " + e.getMessage());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e.getMessage());
                            }
                        });
                    }
                }
            }, TAG).start();
        }

        private void post(Runnable runnable) {
            if (listener != null) {
                main.post(runnable);
            }
        }

        private void log(String message) {
            if (enableLog) {
                Log.i(TAG, message);
            }
        }

        private File compress() throws IOException {
            if (path == null || !new File(path).isFile()) {
                throw new IOException("图片不存在: " + path);
            }
            log("source " + path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longest = Math.max(options.outWidth, options.outHeight);
            if (longest <= 0) {
                throw new IOException("不是图片: " + path);
            }
            int sample = 1;
            while (longest / (sample * 2) >= maxPx) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("图片解码失败: " + path);
            }
            Matrix matrix = new Matrix();
            float scale = Math.min(1f, maxPx / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees());
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxSize * 1024 && quality > 10) {
                quality -= 10;
                out.reset();
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            scaled.recycle();
            File dir = new File(context.getCacheDir(), "CompressCache");
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName());
            try (FileOutputStream file = new FileOutputStream(target)) {
                out.writeTo(file);
            }
            return target;
        }

        private int degrees() {
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
