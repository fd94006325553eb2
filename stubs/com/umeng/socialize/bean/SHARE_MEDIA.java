// Stand-in for Umeng Share 6.x/7.x (com.umeng.socialize), not served by any registry: share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
