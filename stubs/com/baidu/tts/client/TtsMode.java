// Stand-in for Baidu TTS 2.x/3.x (com.baidu.tts.client), not served by any registry: engine modes.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
