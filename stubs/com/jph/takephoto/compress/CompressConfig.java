// Stand-in for TakePhoto 4.x (com.jph.takephoto), not served by any registry: compression limits.
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    /** Largest compressed file, in bytes. */
    private int maxSize = 100 * 1024;
    /** Longest side of the compressed picture, in pixels. */
    private int maxPixel = 1200;
    /** Whether the uncompressed file is kept next to the compressed one. */
    private boolean enableReserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
