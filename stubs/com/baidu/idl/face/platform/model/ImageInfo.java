// Stand-in for the Baidu Face SDK with its ui module (com.baidu.idl.face.platform), not served by any registry: there is no face engine here, so detection only completes when a test calls FaceSDKManager.completeDetection.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private final String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
