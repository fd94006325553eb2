// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: download progress in bytes.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
