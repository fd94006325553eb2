// Stand-in for Baidu TTS 2.x/3.x (com.baidu.tts.client), not served by any registry: Baidu's speech servers are out of reach, so texts are recorded instead of spoken.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * speak() records the text (see getSpoken()) and reports synthesis and playback start and finish
 * on the main thread, as if the text had been played.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    /** Returned by speak() before initTts(). */
    private static final int ERROR_NOT_INIT = -1;
    private static final List<String> SPOKEN = Collections.synchronizedList(new ArrayList<String>());
    private static SpeechSynthesizer instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object pending = new Object();
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private int audioStreamType;
    private boolean initialized;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /** Every text speak() accepted, oldest first. */
    public static List<String> getSpoken() {
        synchronized (SPOKEN) {
            return new ArrayList<>(SPOKEN);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
        return 0;
    }

    /**
     * Always returns 0 and ignores the mode, app id and keys, while the real engine checks them at
     * init and can return an error code.
     */
    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    public int speak(final String text) {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        SPOKEN.add(text);
        final SpeechSynthesizerListener target = listener;
        if (target != null) {
            final String utteranceId = "0";
            // Only these four callbacks run, one after another in a single post; the real engine
            // also delivers audio data and playback progress, and reports failures through
            // onError, which this stub never calls.
            main.postAtTime(new Runnable() {
                @Override
                public void run() {
                    target.onSynthesizeStart(utteranceId);
                    target.onSynthesizeFinish(utteranceId);
                    target.onSpeechStart(utteranceId);
                    target.onSpeechFinish(utteranceId);
                }
            }, pending, SystemClock.uptimeMillis());
        }
        return 0;
    }

    /** Drops callbacks of texts not yet reported. */
    public int stop() {
        main.removeCallbacksAndMessages(pending);
        return 0;
    }

    public void release() {
        stop();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        initialized = false;
        listener = null;
    }
}
