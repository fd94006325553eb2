/*
 * Wraps the shared Baidu speech synthesizer so that one fixed text can be spoken aloud. The
 * constructor only stores a context and the text. initTTs must run next: it attaches a listener,
 * passes the credentials, sets the voice parameters and starts the engine. After that, speak plays
 * the text and stop halts and releases the engine. The listener logs every engine event and
 * forwards only the two finish events to the SpeakCallback given to setProgress.
 */
package sybeto.chengyun.utils;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.Serializable;

public class BaiDuTtsHelper implements Serializable {
    private SpeechSynthesizer mSpeechSynthesizer;
    private Context context;
    private String TEXT = "欢迎使用百度语音合成，请在代码中修改合成文本";
    /**
     * The listener calls this without a null check, so set it through setProgress before speak;
     * otherwise the finish events throw inside the listener.
     */
    SpeakCallback progress;

    public void setProgress(SpeakCallback progress) {
        this.progress = progress;
    }

    /**
     * Touches no engine state; initTTs has to run before speak does anything beyond logging.
     */
    public BaiDuTtsHelper(Context context, String txt) {
        this.context = context;
        TEXT = txt;
    }

    // TTS 应用的 AppKey，请手动修改
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_API_KEY";
    private String secretKey = "YOUR_SECRET_KEY";

    //TtsMode.MIX; 离在线融合，在线优先； TtsMode.ONLINE 纯在线； 没有纯离线
    private TtsMode ttsMode = TtsMode.ONLINE;

    /**
     * Each step's return code goes to checkResult, which only logs. A failed setAppId or setApiKey
     * therefore does not stop the later steps, and initTts still runs.
     */
    public void initTTs() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);

        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {
                com.apkfuns.logutils.LogUtils.i("Listener onSynthesizeStart " + s);
            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
                com.apkfuns.logutils.LogUtils.i("Listener onSynthesizeDataArrived " + s);
            }

            @Override
            public void onSynthesizeFinish(String s) {
                com.apkfuns.logutils.LogUtils.i("Listener onSynthesizeFinish " + s);
                progress.onSynthesizeFinished();
            }

            @Override
            public void onSpeechStart(String s) {
                com.apkfuns.logutils.LogUtils.i("Listener onSpeechStart " + s);
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                com.apkfuns.logutils.LogUtils.i("Listener onSpeechProgressChanged " + s);
            }

            @Override
            public void onSpeechFinish(String s) {
                com.apkfuns.logutils.LogUtils.i("Listener onSpeechFinish " + s);
                progress.onSpeechFinished();
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                com.apkfuns.logutils.LogUtils.i("Listener onError " + s + ",speechError:" + speechError.toString());
            }
        });

        int result = mSpeechSynthesizer.setAppId(appId);

        checkResult(result, "setAppId");

        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);
        checkResult(result, "setApiKey");
//发音人（在线引擎），可用参数为0,1,2,3。。。（服务器端会动态增加，各值含义参考文档，以文档说明为准。0--普通女声，1--普通男声，2--特别男声，3--情感男声。。。）
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");

        // 设置合成的语速，0-15 ，默认 5
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成的语调，0-15 ，默认 5
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "6");

        //仅仅使用在线合成，不使用离线功能的setting
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        // Playback goes to the music stream, so the media volume controls it.
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Runs last, so the engine starts with the credentials, listener and parameters already in
        // place.
        result = mSpeechSynthesizer.initTts(ttsMode);
        checkResult(result, "initTts");
    }

    /**
     * The null check only catches a missing initTTs call. Playback itself is asynchronous, and its
     * end is reported through the listener.
     */
    public void speak() {
        com.apkfuns.logutils.LogUtils.i("[speak], speak----");
        if (mSpeechSynthesizer == null) {
            com.apkfuns.logutils.LogUtils.i("[ERROR], 初始化失败");
            return;
        }
        int result = mSpeechSynthesizer.speak(TEXT);

        com.apkfuns.logutils.LogUtils.i("合成并播放 按钮已经点击");
        checkResult(result, "speak");
    }

    /**
     * Release leaves the field pointing at the same instance, so speak's null check still passes
     * afterwards; call initTTs again before speaking once more.
     */
    public void stop() {
        com.apkfuns.logutils.LogUtils.i("停止合成引擎 按钮已经点击");
        int result = mSpeechSynthesizer.stop();
        mSpeechSynthesizer.release();

        checkResult(result, "stop");
    }

    /**
     * Zero means success and is logged with the method name; any other code is logged with that
     * code. Neither case throws or returns a status.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            com.apkfuns.logutils.LogUtils.i("error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        } else {
            com.apkfuns.logutils.LogUtils.i(method + "," + result);
        }
    }

    public interface SpeakCallback {
        /**
         * 语音合成结束，可能有语音播放
         */
        void onSynthesizeFinished();

        /**
         * 语音播放结束了
         */
        void onSpeechFinished();
    }
}
