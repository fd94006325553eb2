// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: cache modes (the stand-in keeps no cache).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
