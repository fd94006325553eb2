/*
 * Scans a QR code either live through a camera fragment or from a gallery image, and hands the
 * decoded text back to the calling activity as a result. Both paths end by putting an int
 * "result_type" and a "result_string" into a result bundle and then finishing. A picked image
 * takes this path: the base class's photo picker calls onPhotoPicked, a background thread loads a
 * downsampled bitmap, ZXing decodes it, and the outcome is posted back to the UI thread. The torch
 * button reads the Camera from the capture fragment, so the fragment must be attached and its
 * camera open before the torch can switch.
 */
package sybeto.chengyun.ui.main.graborder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansabex.core.utils.DimenUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.net.URI;
import java.util.EnumMap;
import java.util.Map;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.utils.scan.CaptureFragment;
import sybeto.chengyun.utils.scan.ScanUtils;

public class MyCaptureActivity extends BaseActivity {

    /**
     * Receives live-scan outcomes from the capture fragment; a decoded text is sent back as
     * result_type 1, and a failed scan is sent back as result_type 2 with an empty string, both
     * with RESULT_OK.
     */
    ScanUtils.ScanCallback scanCallback = new ScanUtils.ScanCallback() {
        @Override
        public void onScanResult(Bitmap bitmap, String result) {
            // The text passes only if it contains "cyapi" and at least one of "project_id=" or
            // "route_id="; otherwise a toast is shown.
            if (!(result.contains("cyapi") && (result.contains("project_id=") || result.contains("route_id=")))) {
                Toast.makeText(MyCaptureActivity.this, "无效的项目或路线二维码", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            MyCaptureActivity.this.finish();
        }

        @Override
        public void onScanFailure() {
            // A failure still returns RESULT_OK, so callers must tell the cases apart by
            // result_type rather than by the result code.
            Toast.makeText(MyCaptureActivity.this, "无效的项目或路线二维码", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            MyCaptureActivity.this.finish();
        }
    };

    private ImageView flashlightView;
    /**
     * Tracks whether the last flash-mode change succeeded in turning the torch on; the button icon
     * and the on/off choice both read it.
     */
    private boolean torchOn = false;
    private CaptureFragment captureFragment;

    public static boolean isNullOrEmpty(String str) {
        if (null == str || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves a content or file Uri to a File by asking the media provider for the DATA column
     * first, then by treating the Uri as a java.net.URI when the query returns no cursor.
     */
    public static File getFileFromUri(Activity context, Uri uri) {
        File imgFile = null;
        try {
            Cursor cursor = context.managedQuery(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);

            if (null != cursor) {
                int idx = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                // An empty cursor makes moveToFirst false, so getString throws and the catch below
                // returns null.
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(idx);
                if (isNullOrEmpty(selectedImagePath)) {
                    return null;
                }
                // The path from the provider is wrapped without checking that the file exists.
                imgFile = new File(selectedImagePath);
            } else {
                URI imgURI = new URI(uri.toString());
                // The File(URI) constructor accepts only absolute hierarchical "file" URIs;
                // anything else throws and ends up as a null return.
                imgFile = new File(imgURI);
                if (imgFile.exists()) {
                    return imgFile;
                }
            }
        } catch (Exception e) {
            // failures are ignored; whatever was resolved so far is returned
        }
        return imgFile;
    }

    /**
     * Decodes in two passes: first only the bounds, to pick a sample size from the shorter side,
     * then the real pixels at that reduced scale. It returns null for a missing file or a decode
     * error, and it deletes a zero-length file before returning null.
     */
    public static Bitmap decodeSampledBitmap(File imageFile,
                                             int maximunWidthOrheight) {
        try {
            if (imageFile != null && imageFile.exists()) {

                if (imageFile.length() == 0) {
                    imageFile.delete();
                    return null;
                }

                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this call fills outWidth/outHeight and returns no
                // bitmap; for a non-image both stay at -1, which leads to a sample size of 1.
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(
                        Math.min(options.outHeight, options.outWidth),
                        maximunWidthOrheight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = false;

                /************* Decode image *************/
                // Config can be set to Bitmap.Config.RGB_565,
                // Bitmap.Config.ARGB_4444.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return BitmapFactory.decodeFile(imageFile.getAbsolutePath(),
                        options);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks the sample size whose scaled side comes closest to the requested maximum.
     */
    private static int calculateInSampleSize(int matchSide,
                                             int maximunWidthOrheight) {

        // For a short side up to the maximum it returns 1, and up to twice the maximum it returns
        // 2. Above that, it finds the smallest divisor that brings the side to the maximum or
        // below, then picks the divisor whose result lies nearest the maximum. Example: side 2000,
        // maximum 612, gives 1000, 666 and 500 for divisors 2 to 4, so the first loop stops at 4,
        // and the second picks 3 because 666 is only 54 away.
        int inSampleSize = 1;

        if (matchSide > 2 * maximunWidthOrheight) {
            int widthRatio = 1;

            while (true) {
                widthRatio++;
                int tmpMatchSide = matchSide / widthRatio;
                if (tmpMatchSide <= maximunWidthOrheight) {
                    break;
                }
            }

            int minDistance = 1;
            for (int i = 1; i <= widthRatio; i++) {
                int side = matchSide / i;
                // The <= comparison makes later divisors win ties, so when two divisors are
                // equally near the maximum, the one giving the smaller side is kept.
                if (Math.abs(side - maximunWidthOrheight) <= Math.abs(matchSide
                        / minDistance - maximunWidthOrheight)) {
                    minDistance = i;

                }
            }
            return minDistance;

        } else if (matchSide > maximunWidthOrheight) {
            inSampleSize = 2;
        } else {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    public static Uri toContentUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(), "sybeto.chengyun.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Set only by turnTorchOn, and turnTorchOff relies on it; if turnTorchOn never succeeded, the
     * off call throws inside its try and leaves torchOn unchanged.
     */
    private Camera camera;

    // turns the torch on
    private void turnTorchOn() {
        try {
            // The camera is fetched fresh on each switch-on, because the fragment owns the camera
            // and may reopen it.
            camera = captureFragment.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            torchOn = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("=====", e.toString());
        }
    }

    // turns the torch off
    private void turnTorchOff() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            torchOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_capture;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        this.flashlightView = findViewById(R.id.light);
        this.flashlightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!torchOn) {
                    turnTorchOn();
                } else {
                    turnTorchOff();
                }
                // The flag changes only when setting the flash mode succeeded; the icon follows it.
                flashlightView.setImageResource(torchOn ? R.drawable.ic_light_onscan : R.drawable.ic_light_offscan);
            }
        });
        ImageView gallery = findViewById(R.id.iv_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoto(false, 1);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_scan_str = findViewById(R.id.tv_scan_str);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_scan_str.getLayoutParams();
        // Places the hint text 138dp below the vertical center of the screen; the torch and
        // gallery buttons below sit 215dp under the center, on the same row.
        lp.topMargin = DimenUtil.getScreenHeight(context)/2+DimenUtil.dpToPx(context,138.0F);
        tv_scan_str.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) flashlightView.getLayoutParams();
        lp2.topMargin = DimenUtil.getScreenHeight(context)/2+DimenUtil.dpToPx(context,215.0F);
        flashlightView.setLayoutParams(lp2);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
        lp3.topMargin = DimenUtil.getScreenHeight(context)/2+DimenUtil.dpToPx(context,215.0F);
        gallery.setLayoutParams(lp3);
        initScanFragment();
    }

    private void initScanFragment() {
        captureFragment = new CaptureFragment();
        ScanUtils.setFragmentLayout(captureFragment, R.layout.view_qrcode_scan);
        // The callback is attached before the transaction commits, so the fragment already has it
        // by the time it can report a scan.
        captureFragment.setScanCallback(scanCallback);
        /**
         * 替换我们的扫描控件
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_scan, captureFragment).commit();
    }

    /**
     * Returns the decoded QR text, or null when the bitmap is null or ZXing finds no code or
     * rejects it on checksum or format.
     */
    private String decodeQrCode(Bitmap bith) {
        String result = null;
        if (bith == null) {
            return null;
        }
        // 将解析成的bitmap转成int[]类型
        int width = bith.getWidth();
        int height = bith.getHeight();
        int[] pixels = new int[width * height];
        bith.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bitmap is recycled right after its pixels are copied, so callers must not use it
        // after this call.
        bith.recycle();
        // 新建一个RGBLuminanceSource对象
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        QRCodeReader reader = new QRCodeReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing spend more time searching the image, which suits a still photo
        // where speed matters less than for live frames.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result qcResult = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);// 开始解析
            result = qcResult.getText();
            return result;
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPhotoPicked(final File file) {
        super.onPhotoPicked(file);
        // Loading and decoding run off the main thread because both can take long on large photos;
        // the toast, setResult and finish are posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                com.apkfuns.logutils.LogUtils.e("uri===" + toContentUri(context, file));
                // 612 limits the shorter side of the decoded image; for example, a 3000x4000 photo
                // gets sample size 5, which BitmapFactory rounds down to the power of two 4, so
                // the bitmap comes out at about 750x1000.
                Bitmap bitmap = decodeSampledBitmap(file, 612);
                final String uri = decodeQrCode(bitmap);
                com.apkfuns.logutils.LogUtils.e("uri===" + uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null here covers three cases: the file could not be decoded, it was
                        // missing or empty, or no QR code was found in it; all three show the same
                        // toast and leave the activity open.
                        if (uri == null) {
                            Toast.makeText(MyCaptureActivity.this, "没有找到二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!(uri.contains("cyapi") && (uri.contains("project_id=") || uri.contains("route_id=")))) {
                                Toast.makeText(MyCaptureActivity.this, "无效的项目或路线二维码", Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("result_type", 1);
                            bundle.putString("result_string", uri);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            MyCaptureActivity.this.finish();
                        }
                    }
                });
            }
        }.start();
    }
}
