/*
 * Plays the raw ring sound through a SoundPool held by a lazily created singleton. Each play stops
 * the previous stream, loads the sound again, and plays it once after loading completes. The new
 * stream id is reported through PlayCallback.
 */
package sybeto.chengyun.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import sybeto.chengyun.R;

/**
 * 播放ring
 */
public class SoundPlayer {
    private SoundPool soundPool;
    /**
     * Static, and overwritten by every constructor call, the public constructor included. Later
     * getInstance arguments are ignored once an instance exists.
     */
    private static Context context;
    private static SoundPlayer instance;
    private int streamId;//流id
    private int soundId;//声音id

    public static SoundPlayer getInstance(Context ctx) {
        if (instance == null) {
            instance = new SoundPlayer(ctx);
        }
        return instance;
    }

    public SoundPlayer(Context ctx) {
        context = ctx;

        // API 21 and later use the Builder with up to 10 streams. Older versions use the legacy
        // constructor with 2 streams on the system stream.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(10);
            soundPool = builder.build();
        } else {
            //第一个参数：同时播放数量；第二个参数：铃声类型；第三个参数：播放质量
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        }

    }

    public void play(final PlayCallback callback) {

        try {
            soundPool.stop(streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every call loads a new sample and replaces the load listener. The listener plays the
        // latest soundId at full volume, priority 1 and normal rate. The callback must not be
        // null.
        soundId = soundPool.load(context, R.raw.ring, 1);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //第一个参数为声音id；loop为0时播放一次
                streamId = soundPool.play(soundId, 1, 1, 1, 0, 1f);
                callback.onPlayed(streamId);
            }
        });
    }

    public interface PlayCallback {
        void onPlayed(int streamId);
    }


}
