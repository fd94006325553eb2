// Stand-in for Baidu TTS 2.x/3.x (com.baidu.tts.client), not served by any registry: an engine error.
package com.baidu.tts.client;

public class SpeechError {
    public final int code;
    public final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
