// Stand-in for the Qiniu Android SDK 7.x (com.qiniu.android), served only without the build's names: the outcome of one upload.
package com.qiniu.android.http;

public class ResponseInfo {
    public static final int ZeroSizeFile = -6;
    public static final int InvalidToken = -5;
    public static final int InvalidFile = -3;
    public static final int NetworkError = -1;

    /** HTTP status, or one of the negative codes above when no answer came. */
    public final int statusCode;
    /** Why the upload failed; null on success. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
