/*
 * Stand-in for Tencent LiteAV's TXLivePushConfig: the pusher's capture settings, which mean
 * nothing without a device.
 */
package com.tencent.rtmp;

public class TXLivePushConfig {

    public void enablePureAudioPush(boolean pureAudio) {
    }
}
