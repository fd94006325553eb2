// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: saves the response body to a file, reporting progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IllegalStateException("download failed: " + response.code() + " " + response.message());
        }
        ResponseBody body = response.body();
        if (body == null) throw new IllegalStateException("download failed: empty body");
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        // A null destFileName makes this constructor throw a NullPointerException in this stub,
        // unlike OkGo, which then takes the file name from the response headers or the url.
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                // Progress is reported only when the size is known, once per percent.
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                if (percent >= 0 && percent != lastPercent) {
                    lastPercent = percent;
                    final Progress progress = new Progress(current, total);
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
