// Stand-in for the Qiniu Android SDK 7.x (com.qiniu.android), served only without the build's names: per-upload options (none are used).
package com.qiniu.android.storage;

public class UploadOptions {
}
