package sybeto.chengyun.utils.scan;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Helpers for CaptureFragment, the camera QR scanner.
 */
public class ScanUtils {
    static final String LAYOUT_ID = "layout_id";

    /**
     * Sets the overlay layout (scan frame, hints) that the fragment shows over the camera preview.
     */
    public static void setFragmentLayout(CaptureFragment fragment, int layoutRes) {
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putInt(LAYOUT_ID, layoutRes);
        fragment.setArguments(args);
    }

    public interface ScanCallback {
        void onScanResult(Bitmap bitmap, String result);

        void onScanFailure();
    }
}
