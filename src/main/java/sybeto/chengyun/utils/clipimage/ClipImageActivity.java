/*
 * Lets the user crop, and optionally rotate, an image file in a ClipImageView, then saves the crop
 * and returns its path as the activity result. ClipOptions carries the input path, aspect ratio,
 * maximum width and tip through Intent extras into initViews. loadImage decodes a subsampled
 * preview rotated by the EXIF angle, and records the raw file size, the sample size and that angle
 * in fields. cropImage later uses those fields to map the on-screen crop back to full-resolution
 * file coordinates and decode just that region. The result is written to the cache, compressed by
 * EasyImgCompress, and its path is returned with code -1.
 */
package sybeto.chengyun.utils.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lansabex.core.utils.ToastUtils;

import com.zs.easy.imgcompress.EasyImgCompress;
import com.zs.easy.imgcompress.c.d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener{
    private TextView cancelButton;
    private TextView clipButton;
    private TextView rotateButton;
    private ClipImageView clipView;
    private int maxWidth;
    /**
     * Degrees by which the current preview is turned relative to the file's stored pixels. It is
     * set from EXIF on load and overwritten by the rotate button.
     */
    private int exifRotation;
    private String inputPath;
    /**
     * Raw pixel width and height of the file as stored, before any rotation. rotateRect maps crops
     * back into this space.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Next absolute angle the rotate button applies. It grows by 90 on each press.
     */
    private int rotateDegrees =90;
    /**
     * Power-of-two subsample used for the preview. Crop coordinates are multiplied by it to reach
     * full resolution.
     */
    private int sampleSize;

    /**
     * Returns the largest power of two that keeps the decoded size above viewSize, roughly. For
     * example, 3000 against 1000: 1500 > 1000 gives 2, then 750 stops the loop, so the decoded
     * size is 1500.
     */
    private static int calculateSampleSize(int photoSize, int viewSize) {
        int sampleSize = 1;
        photoSize = photoSize / 2;
        while (photoSize > viewSize) {
            // Change the sampleSize
            sampleSize = sampleSize * 2;
            photoSize = photoSize / 2;
        }
        return sampleSize;
    }
    public static int readExifRotation(String path) {
        int orientatationToRotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only plain rotations map to an angle. Flips, transposes, unknown values and a failed
            // read all give 0.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientatationToRotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientatationToRotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientatationToRotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientatationToRotate;
    }
    public static ClipImageActivity.ClipOptions newClipOptions() {
        return new ClipImageActivity.ClipOptions();
    }
    public static Bitmap compressToSize(Bitmap image, int maxSize) {
        ByteArrayOutputStream baos =
                new ByteArrayOutputStream();//新建一个字节流对象,用来存储即将进行保存的压缩文件
        // The loop's first pass recompresses at 100 again. Quality then steps down by 5, and the
        // last pass runs at 5 before options reaches 0 and the loop ends.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//先把图片压缩一遍

        int length = baos.toByteArray().length;//将对应的compress对象转换成字节数字之后

        // For example, with maxSize 200, a 500 KB result keeps looping, and the loop stops at the
        // first quality whose output is 200 KB or less.
        while (length / 1024 > maxSize && options > 0) {//判断compress之后对应的大小

            baos.reset();//指针指向归零
            image.compress(Bitmap.CompressFormat.JPEG,options, baos);//设置压缩参数

            length = baos.toByteArray().length;//重新进行转换

            options -= 5;

        }

        ByteArrayInputStream bais =
                new ByteArrayInputStream(baos.toByteArray());//将转换结果带入到字节流对象中
        Bitmap bitmap = BitmapFactory.decodeStream(bais);//新建一个位图对象

        return bitmap;
    }

    public static class ClipOptions {
        private int aspectX;
        private int aspectY;
        private int maxWidth;
        private String tip;
        private String inputPath;

        private ClipOptions() {
        }

        /**
         * Extra keys must match those written by start(). Missing aspect values default to 1, and
         * a missing maxWidth defaults to 0, which means no limit.
         */
        public static ClipImageActivity.ClipOptions fromIntent(Intent intent) {
            return new ClipImageActivity.ClipOptions()
                    .setAspectX(intent.getIntExtra("aspectX", 1))
                    .setAspectY(intent.getIntExtra("aspectY", 1))
                    .setMaxWidth(intent.getIntExtra("maxWidth", 0))
                    .setTip(intent.getStringExtra("tip"))
                    .setInputPath(intent.getStringExtra("inputPath"));
        }

        public ClipImageActivity.ClipOptions setAspectX(int x) {
            this.aspectX = x;
            return this;
        }

        public ClipImageActivity.ClipOptions setAspectY(int y) {
            this.aspectY = y;
            return this;
        }

        public ClipImageActivity.ClipOptions setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public ClipImageActivity.ClipOptions setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public ClipImageActivity.ClipOptions setInputPath(String path) {
            this.inputPath = path;
            return this;
        }

        public int getAspectX() {
            return this.aspectX;
        }

        public int getAspectY() {
            return this.aspectY;
        }

        public int getMaxWidth() {
            return this.maxWidth;
        }

        public String getTip() {
            return this.tip;
        }

        public String getInputPath() {
            return this.inputPath;
        }

        /**
         * Throws IllegalArgumentException before launching if the input path is null or empty.
         */
        public void start(Activity activity, int requestCode) {
            this.validate();
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra("aspectX", this.aspectX);
            intent.putExtra("aspectY", this.aspectY);
            intent.putExtra("maxWidth", this.maxWidth);
            intent.putExtra("tip", this.tip);
            intent.putExtra("inputPath", this.inputPath);
            activity.startActivityForResult(intent, requestCode);
        }

        private void validate() {
            if (TextUtils.isEmpty(this.inputPath)) {
                throw new IllegalArgumentException("The input path could not be empty");
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initViews() {
        this.clipView = (ClipImageView)this.findViewById(R.id.clip_image_view);
        this.cancelButton = (TextView)this.findViewById(R.id.cancel);
        this.clipButton = (TextView)this.findViewById(R.id.clip);
        this.rotateButton = (TextView)this.findViewById(R.id.roate);
        this.cancelButton.setOnClickListener(this);
        this.clipButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        // Options are read back from the launching intent, so the activity depends on the extras
        // written by ClipOptions.start.
        ClipImageActivity.ClipOptions clipOptions = ClipImageActivity.ClipOptions.fromIntent(this.getIntent());
        this.inputPath = clipOptions.getInputPath();
        this.maxWidth = clipOptions.getMaxWidth();
        this.clipView.setAspect(clipOptions.getAspectX(), clipOptions.getAspectY());
        this.clipView.setMaxOutputWidth(this.maxWidth);
        this.loadImage();
    }
    private void loadImage() {

                // The decode runs later as a message posted to the view on the main thread, rather
                // than inside initViews. The clip border width is read at that time.
                this.clipView.post(new Runnable() {
                    @Override
                    public void run() {
                        ClipImageActivity.this.clipView.setMaxOutputWidth(ClipImageActivity.this.maxWidth);
                        ClipImageActivity.this.exifRotation = ClipImageActivity.readExifRotation(ClipImageActivity.this.inputPath);
                        boolean isRotated = ClipImageActivity.this.exifRotation == 90 || ClipImageActivity.this.exifRotation == 270;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(ClipImageActivity.this.inputPath, options);
                        // These stay the raw file size even when the image is shown rotated,
                        // because rotateRect expects unrotated dimensions.
                        ClipImageActivity.this.imageWidth = options.outWidth;
                        ClipImageActivity.this.imageHeight = options.outHeight;
                        // At 90 or 270 degrees the on-screen width comes from the file's height,
                        // so the sample size is chosen from that.
                        int sourceWidth = isRotated ? options.outHeight : options.outWidth;
                        ClipImageActivity.this.sampleSize = ClipImageActivity.calculateSampleSize(sourceWidth, ClipImageActivity.this.clipView.getClipBorder().width());
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = ClipImageActivity.this.sampleSize;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(ClipImageActivity.this.inputPath, options);
                        if (ClipImageActivity.this.exifRotation != 0) {
                            Matrix exifMatrix = new Matrix();
                            exifMatrix.postRotate(ClipImageActivity.this.exifRotation);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), exifMatrix, false);
                        }

                        ClipImageActivity.this.clipView.setImageBitmap(bitmap);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            this.onBackPressed();
        }

        if (id == R.id.clip) {
            this.compressAndFinish();
        }
        if (id == R.id.roate) {
            // The rotate button re-decodes the file each time instead of rotating the current
            // preview bitmap.
            this.clipView.post(new Runnable() {
                @Override
                public void run() {
                    ClipImageActivity.this.clipView.setMaxOutputWidth(ClipImageActivity.this.maxWidth);
                    ClipImageActivity.this.exifRotation = ClipImageActivity.readExifRotation(ClipImageActivity.this.inputPath);
                    boolean isRotated = ClipImageActivity.this.exifRotation == 90 || ClipImageActivity.this.exifRotation == 270;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(ClipImageActivity.this.inputPath, options);
                    ClipImageActivity.this.imageWidth = options.outWidth;
                    ClipImageActivity.this.imageHeight = options.outHeight;
                    int sourceWidth = isRotated ? options.outHeight : options.outWidth;
                    ClipImageActivity.this.sampleSize = ClipImageActivity.calculateSampleSize(sourceWidth, ClipImageActivity.this.clipView.getClipBorder().width());
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = ClipImageActivity.this.sampleSize;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(ClipImageActivity.this.inputPath, options);

            Matrix matrix = new Matrix();
            // The rotation applied is rotateDegrees from the file's stored pixels. The EXIF angle
            // is not added, so after this exifRotation holds the whole turn.
            matrix.postRotate(ClipImageActivity.this.rotateDegrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            if (rotated != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // For example, the first press uses 90 and sets exifRotation to 90, the second uses
            // 180, and the fourth uses 360, which becomes 0.
            ClipImageActivity.this.exifRotation = ClipImageActivity.this.rotateDegrees % 360;
            ClipImageActivity.this.rotateDegrees=ClipImageActivity.this.rotateDegrees+90;
            ClipImageActivity.this.clipView.setImageBitmap(rotated);
            }
            });
        }
    }

    private void compressAndFinish() {
        showLoading();
        // The cache file is named by the current time in milliseconds. The cropped bitmap and this
        // path go to d.a, and the same path is later handed to EasyImgCompress.
        final String path = new File(getExternalCacheDir(), System.currentTimeMillis()+".jpg").getPath();
        d.a( cropImage(),path);
        // Compression starts after a fixed 1000 ms delay on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // Limits set here: maxPx 1200 and maxSize 200.
                EasyImgCompress.withSinglePic(ClipImageActivity.this.context, path).maxPx(1200).maxSize(200).enableLog(true).setOnCompressSinglePicListener(new com.zs.easy.imgcompress.listener.OnCompressSinglePicListener() {
                    @Override
                    public void onStart() {
                        ClipImageActivity.this.showLoading();
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        ClipImageActivity.this.hideLoading();

                        // An empty output file keeps the activity open with a toast, so the user
                        // can try again.
                        if(compressFile.length()==0){
                            ToastUtils.show(ClipImageActivity.this.context,"压缩过程遇到了些问题 请重新选择");
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("result", compressFile.getAbsolutePath());
                        // -1 is Activity.RESULT_OK. The caller reads the path from the "result"
                        // extra.
                        ClipImageActivity.this.setResult(-1, intent);

                        ClipImageActivity.this.finish();
                    }

                    @Override
                    public void onError(String error) {
                        ClipImageActivity.this.hideLoading();
                        ToastUtils.show(ClipImageActivity.this.context, "" + error);
                    }
                }).start();
            }
        }, 1000);

    }
    private Bitmap cropImage() {
        // With no subsampling the preview is full resolution, so the view can crop it directly.
        if (this.sampleSize <= 1) {
            return this.clipView.clip();
        } else {
            // Matrix value 0 is the x scale, and values 2 and 5 are the x and y translations.
            float[] cropInfo = this.clipView.getClipMatrixValues();
            float cropScale = cropInfo[0];
            float left = cropInfo[2];
            float top = cropInfo[5];
            Rect border = this.clipView.getClipBorder();
            // Undoes translation and scale, then multiplies back up to full resolution. For
            // example, border.left 50, translation -100, scale 0.5 and sampleSize 2 give (100 +
            // 50) / 0.5 * 2 = 600.
            left = (-left + (float)border.left) / cropScale * (float)this.sampleSize;
            top = (-top + (float)border.top) / cropScale * (float)this.sampleSize;
            float scaledWidth = (float)border.width() / cropScale * (float)this.sampleSize;
            float scaledHeight = (float)border.height() / cropScale * (float)this.sampleSize;
            // The rect is still in the rotated display space, so it is mapped back to the file's
            // orientation for the region decoder.
            Rect bitmapLoadRect = this.rotateRect(new RectF(left, top, left + scaledWidth, scaledHeight + top));
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapRegionDecoder decoder = null;
            Bitmap ret = null;

            try {
                Matrix matrix = new Matrix();
                // The region comes out in file orientation, so it is turned by the current angle
                // to match the preview.
                matrix.setRotate((float)this.exifRotation);
                if (this.maxWidth > 0 && scaledWidth > (float)this.maxWidth) {
                    // For example, a crop 3000 wide with maxWidth 1000 decodes at sample 2, giving
                    // 1500, and is then scaled by 1000 / 1500 ≈ 0.67 down to 1000.
                    options.inSampleSize = calculateSampleSize((int)scaledWidth, this.maxWidth);
                    float down = (float)this.maxWidth / (scaledWidth / (float)options.inSampleSize);
                    matrix.postScale(down, down);
                }

                decoder = BitmapRegionDecoder.newInstance(this.inputPath, false);
                Bitmap originBitmap = decoder.decodeRegion(bitmapLoadRect, options);
                // The preview bitmap is released from the view before the full-size bitmap is
                // created.
                this.clearPreview();
                ret = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, false);
                return ret;
            } catch (Exception e) {
                // If region decoding fails, the crop falls back to the lower-resolution preview.
                ret = this.clipView.clip();
            } finally {
                if (decoder != null && !decoder.isRecycled()) {
                    decoder.recycle();
                }

            }

            return ret;
        }
    }
    // Maps a rect in the rotated preview back to coordinates of the original image file
    private Rect rotateRect(RectF bitmapRect) {
        // At 90 degrees, a display point (x, y) comes from file point (y, H - x). For example,
        // with H = 3000, (100, 200, 500, 800) becomes (200, 2500, 800, 2900).
        switch(this.exifRotation) {
            case 90:
                return new Rect((int)bitmapRect.top, (int)((float)this.imageHeight - bitmapRect.right), (int)bitmapRect.bottom, (int)((float)this.imageHeight - bitmapRect.left));
            case 180:
                return new Rect((int)((float)this.imageWidth - bitmapRect.right), (int)((float)this.imageHeight - bitmapRect.bottom), (int)((float)this.imageWidth - bitmapRect.left), (int)((float)this.imageHeight - bitmapRect.top));
            case 270:
                return new Rect((int)((float)this.imageWidth - bitmapRect.bottom), (int)bitmapRect.left, (int)((float)this.imageWidth - bitmapRect.top), (int)bitmapRect.right);
            default:
                return new Rect((int)bitmapRect.left, (int)bitmapRect.top, (int)bitmapRect.right, (int)bitmapRect.bottom);
        }
    }
    private void clearPreview() {
        this.clipView.post(new Runnable() {
            @Override
            public void run() {
                ClipImageActivity.this.clipView.setImageBitmap((Bitmap)null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 0 is Activity.RESULT_CANCELED, and the launching intent is handed back unchanged.
        this.setResult(0, this.getIntent());
        super.onBackPressed();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
