// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the config and hands out detection strategies. A strategy takes preview frames but has no
 * engine to find a face in them: it completes only with a timeout (FaceConfig's time limit, counted
 * from its first frame) or when a test calls completeDetection.
 */
public class FaceSDKManager {
    private static FaceSDKManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FaceConfig faceConfig = new FaceConfig();
    private DetectStrategy current;

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public IDetectStrategy getDetectStrategyModule() {
        current = new DetectStrategy();
        return current;
    }

    /**
     * For tests: ends the detection of the newest strategy, posting status, message and the images
     * (name to base64 JPEG; the same map serves as crop and source images) to its callback on the
     * main thread. False when no strategy has a callback yet or it has already completed.
     */
    public boolean completeDetection(FaceStatusNewEnum status, String message, Map<String, String> base64Images) {
        final DetectStrategy strategy = current;
        if (strategy == null || strategy.callback == null || strategy.completed) {
            return false;
        }
        strategy.completed = true;
        final HashMap<String, ImageInfo> crop = new HashMap<>();
        final HashMap<String, ImageInfo> src = new HashMap<>();
        for (Map.Entry<String, String> image : base64Images.entrySet()) {
            crop.put(image.getKey(), new ImageInfo(image.getValue()));
            src.put(image.getKey(), new ImageInfo(image.getValue()));
        }
        final IDetectStrategyCallback callback = strategy.callback;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectCompletion(status, message, crop, src);
            }
        });
        return true;
    }

    private final class DetectStrategy implements IDetectStrategy {
        private int previewDegree;
        private boolean soundEnable;
        private Rect previewRect;
        private Rect detectRect;
        private IDetectStrategyCallback callback;
        private long firstFrameAt = -1;
        private volatile boolean completed;

        @Override
        public void setPreviewDegree(int degree) {
            previewDegree = degree;
        }

        @Override
        public void setDetectStrategySoundEnable(boolean enable) {
            soundEnable = enable;
        }

        @Override
        public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
            this.previewRect = previewRect;
            this.detectRect = detectRect;
            this.callback = callback;
        }

        @Override
        public void detectStrategy(byte[] imageData) {
            if (completed || callback == null) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (firstFrameAt < 0) {
                firstFrameAt = now;
            }
            if (now - firstFrameAt > faceConfig.getTimeDetectModule()) {
                completed = true;
                callback.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "检测超时",
                        new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>());
            }
        }

        @Override
        public void reset() {
            firstFrameAt = -1;
            completed = false;
        }
    }
}
