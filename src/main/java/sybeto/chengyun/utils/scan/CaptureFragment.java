/*
 * Opens the camera once the fragment is resumed and the preview surface exists, whichever happens
 * last, and releases it on pause or when the surface goes. Frames are requested one at a time:
 * each one-shot preview callback hands its bytes to a single-thread decoder. The decoder posts a
 * result back to the main thread, or, when the frame holds no code, asks for the next frame after
 * a delay. The found flag is read and set on the main thread and stops further requests after the
 * first result.
 */
package sybeto.chengyun.utils.scan;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera QR scanner: shows the camera preview under the layout given through
 * ScanUtils.setFragmentLayout and decodes preview frames until one holds a QR code, which goes to
 * the ScanCallback. Without a usable camera the preview stays empty and nothing is reported.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureFragment";
    /**
     * Pause between a failed decode and the next frame request.
     */
    private static final long FRAME_DELAY_MS = 150;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decoder thread and reset after each frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private ExecutorService decoder;
    private ScanUtils.ScanCallback scanCallback;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Set on the first decoded result and never cleared, so this fragment reports at most one
     * code.
     */
    private boolean found;

    public CaptureFragment() {
    }

    public void setScanCallback(ScanUtils.ScanCallback callback) {
        scanCallback = callback;
    }

    public Camera getCamera() {
        return camera;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A value of 0 or missing arguments leaves the preview without an overlay.
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(ScanUtils.LAYOUT_ID);
        if (layoutId != 0) {
            // Inflated after the SurfaceView so that it draws above the preview.
            inflater.inflate(layoutId, root, true);
        }
        preview.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created on first resume and kept across pauses until onDestroy.
        if (decoder == null) {
            decoder = Executors.newSingleThreadExecutor();
        }
        if (surfaceHolder != null) {
            // Covers resuming after a pause, when the surface already exists.
            openCamera(surfaceHolder);
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (decoder != null) {
            // shutdownNow drops queued frames; a decode already running may still post, and the
            // isAdded check filters that out.
            decoder.shutdownNow();
            decoder = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Before onResume the camera stays closed; onResume opens it instead.
        if (isResumed()) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The camera must not outlive the surface it draws to.
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                Log.w(TAG, "no back camera");
                return;
            }
            // Rotates only the on-screen preview for portrait; frame bytes keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Starts the frame loop only once the preview is running.
            requestFrame();
        } catch (Exception e) {
            Log.w(TAG, "camera unavailable", e);
            // Releases a partly opened camera so that a later resume can try again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            // Clears any pending frame callback before stopping the preview.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            Log.w(TAG, "stopping preview", e);
        }
        camera.release();
        camera = null;
    }

    private void requestFrame() {
        if (camera == null || found) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // Drops the frame if the decoder was shut down or the camera released while it was
                // pending.
                if (data == null || decoder == null || camera == null) {
                    return;
                }
                // The size is read here on the main thread while the camera is open, because the
                // decoder thread runs later.
                final Camera.Size size = cam.getParameters().getPreviewSize();
                final int width = size.width;
                final int height = size.height;
                decoder.execute(new Runnable() {
                    @Override
                    public void run() {
                        decodeFrame(data, width, height);
                    }
                });
            }
        });
    }

    private void decodeFrame(byte[] data, int width, int height) {
        // The whole frame is the crop area; only the leading luminance plane of the preview bytes
        // is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            final Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The thumbnail is built off the main thread and handed to the callback along with the
            // text.
            final Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A later frame's result, or one arriving after the fragment is detached, is
                    // ignored.
                    if (found || !isAdded()) {
                        return;
                    }
                    found = true;
                    if (scanCallback != null) {
                        scanCallback.onScanResult(thumbnail, result.getText());
                    }
                }
            });
        } catch (ReaderException e) {
            // No code in this frame: try the next one.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // requestFrame itself ends the loop once found is set or the camera is gone.
                    requestFrame();
                }
            }, FRAME_DELAY_MS);
        } finally {
            // Clears the reader's state between frames.
            reader.reset();
        }
    }
}
