// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform.stat;

import java.util.HashMap;
import java.util.Map;

/** Usage statistics: hits are counted per name here and never uploaded. */
public class Ast {
    private static Ast instance;
    private final Map<String, Integer> hits = new HashMap<>();

    public static synchronized Ast getInstance() {
        if (instance == null) {
            instance = new Ast();
        }
        return instance;
    }

    public synchronized void faceHit(String name) {
        Integer count = hits.get(name);
        hits.put(name, count == null ? 1 : count + 1);
    }
}
