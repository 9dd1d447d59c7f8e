/*
 * Stand-in for Tencent LiteAV's TXLivePlayConfig: the player's cache settings, which mean nothing
 * without a stream.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
    }

    public void setCacheTime(float seconds) {
    }
}
