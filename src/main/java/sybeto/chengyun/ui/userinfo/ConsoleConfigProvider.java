package sybeto.chengyun.ui.userinfo;

import android.content.Context;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.Arrays;

import sybeto.chengyun.model.ConsoleConfig;

/**
 * Holds the face-detection settings used by the face capture screen.
 */
public class ConsoleConfigProvider {
    private static ConsoleConfigProvider instance;
    private final ConsoleConfig config = new ConsoleConfig();

    private ConsoleConfigProvider() {
        // Image quality: blur and occlusion ratios in 0..1, brightness in grey levels 0..255.
        config.setBlur(0.5f);
        config.setIllumination(40f);
        config.setMaxIllumination(220f);
        config.setLeftEyeOcclu(0.5f);
        config.setRightEyeOcclu(0.5f);
        config.setNoseOcclu(0.5f);
        config.setMouthOcclu(0.5f);
        config.setLeftCheekOcclu(0.5f);
        config.setRightCheekOcclu(0.5f);
        config.setChinOcclu(0.5f);
        // Head pose limits in degrees.
        config.setPitch(10);
        config.setYaw(10);
        config.setRoll(10);
        // Liveness: blink, then open the mouth, in this order.
        config.setActions(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth));
        config.setFaceVerifyRandom(false);
        config.setSecType(0);
    }

    public static synchronized ConsoleConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConsoleConfigProvider();
        }
        return instance;
    }

    public ConsoleConfig getConfig() {
        return config;
    }
}
