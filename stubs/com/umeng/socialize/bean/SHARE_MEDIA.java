/*
 * Stand-in for Umeng's SHARE_MEDIA (Umeng share is not served): the platforms the app signs in
 * with and shares to.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
