// Stand-in for the Qiniu Android SDK 7.x (com.qiniu.android), served only without the build's names: upload completion callback.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** Called on the main thread; response is the server's JSON answer, or null. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
