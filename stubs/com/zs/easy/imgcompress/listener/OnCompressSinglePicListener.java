// Stand-in for EasyImgCompress (com.zs.easy.imgcompress), not served by any registry: single-picture compression callbacks, on the main thread.
package com.zs.easy.imgcompress.listener;

import java.io.File;

public interface OnCompressSinglePicListener {
    void onStart();

    void onSuccess(File file);

    void onError(String error);
}
