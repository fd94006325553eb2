// Stand-in for TakePhoto 4.x (com.jph.takephoto), not served by any registry: picks or captures photos and hands back (compressed) files.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system gallery or camera for a result, copies what comes back into cache files and
 * compresses them on a worker thread; the listener is called on the main thread.
 * Cropping is not performed: the crop options are kept, but the picture is passed on uncropped.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK = 0x3001;
    private static final int RC_PICK_MULTIPLE = 0x3002;
    private static final int RC_CAPTURE = 0x3003;

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit = 1;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
        limit = savedInstanceState.getInt("takephoto.limit", 1);
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takephoto.options");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
        showCompressDialog = savedInstanceState.getBoolean("takephoto.showCompressDialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putInt("takephoto.limit", limit);
        outState.putSerializable("takephoto.options", takePhotoOptions);
        outState.putSerializable("takephoto.compressConfig", compressConfig);
        outState.putBoolean("takephoto.showCompressDialog", showCompressDialog);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        prepare(null, options, limit);
        // Multiple picking opens the system content picker with EXTRA_ALLOW_MULTIPLE, unlike
        // TakePhoto, which starts its own album screen that stops selection at the limit; this
        // picker can hand back more pictures, and onActivityResult keeps only the first limit of
        // them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        start(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        prepare(outPutUri, options, 1);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        prepare(outPutUri, options, 1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    /** A file Uri is handed to the camera through the app's FileProvider ("<package>.fileprovider") when it has one. */
    private Uri shareable(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        String authority = activity.getPackageName() + ".fileprovider";
        if (activity.getPackageManager().resolveContentProvider(authority, 0) == null) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(activity, authority, new File(uri.getPath()));
        } catch (IllegalArgumentException e) {
            return uri;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_PICK_MULTIPLE && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<Uri> sources = new ArrayList<>();
        if (requestCode == RC_CAPTURE) {
            sources.add(outPutUri);
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                    sources.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                sources.add(data.getData());
            }
        }
        if (sources.isEmpty() || sources.contains(null)) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "没有获取到图片");
            return;
        }
        process(requestCode, sources);
    }

    private void prepare(Uri outPutUri, CropOptions options, int limit) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.limit = Math.max(1, limit);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "没有找到可用的应用");
        }
    }

    private void process(final int requestCode, final List<Uri> sources) {
        final ProgressDialog dialog = compressConfig != null && showCompressDialog
                ? ProgressDialog.show(activity, null, "正在压缩照片...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TImage> images = new ArrayList<>();
                String error = null;
                try {
                    for (int i = 0; i < sources.size(); i++) {
                        images.add(toImage(requestCode, sources.get(i), i));
                    }
                } catch (IOException e) {
                    error = "图片处理失败: " + e.getMessage();
                }
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (failure == null) {
                            listener.takeSuccess(TResult.of(images));
                        } else {
                            listener.takeFail(TResult.of(images), failure);
                        }
                    }
                });
            }
        }, "TakePhoto").start();
    }

    /** Runs on the worker thread. */
    private TImage toImage(int requestCode, Uri source, int index) throws IOException {
        File raw;
        if (requestCode == RC_CAPTURE && "file".equals(source.getScheme())) {
            raw = new File(source.getPath());
        } else if (requestCode == RC_PICK && outPutUri != null && "file".equals(outPutUri.getScheme())) {
            // The crop output file receives the picked picture as it is (no cropping here).
            raw = copy(source, new File(outPutUri.getPath()));
        } else {
            raw = copy(source, new File(cacheDir(), System.currentTimeMillis() + "_" + index + ".jpg"));
        }
        if (!raw.isFile() || raw.length() == 0) {
            throw new IOException("empty picture");
        }
        TImage image = new TImage(raw.getPath());
        int degrees = takePhotoOptions != null && takePhotoOptions.isCorrectImage() ? exifDegrees(raw) : 0;
        if (compressConfig != null) {
            File compressed = compress(raw, degrees);
            image.setCompressPath(compressed.getPath());
            if (!compressConfig.isEnableReserveRaw() && !compressed.equals(raw)) {
                raw.delete();
            }
        } else if (degrees != 0) {
            write(decode(raw, Integer.MAX_VALUE, degrees), 100, raw);
        }
        return image;
    }

    private File cacheDir() {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }

    private File copy(Uri source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    /** Scales the longest side down to maxPixel and lowers the JPEG quality until maxSize bytes fit. */
    private File compress(File raw, int degrees) throws IOException {
        int maxPixel = compressConfig.getMaxPixel();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(raw.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture");
        }
        if (degrees == 0 && Math.max(bounds.outWidth, bounds.outHeight) <= maxPixel
                && raw.length() <= compressConfig.getMaxSize()) {
            return raw;
        }
        Bitmap bitmap = decode(raw, maxPixel, degrees);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        String name = raw.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(cacheDir(), (dot > 0 ? name.substring(0, dot) : name) + "_compress.jpg");
        try (FileOutputStream file = new FileOutputStream(target)) {
            out.writeTo(file);
        }
        return target;
    }

    private Bitmap decode(File raw, int maxPixel, int degrees) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(raw.getPath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, maxPixel / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        if (scale == 1f && degrees == 0) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static void write(Bitmap bitmap, int quality, File target) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
    }

    private static int exifDegrees(File file) {
        try {
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
