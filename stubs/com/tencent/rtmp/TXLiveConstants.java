/*
 * Stand-in for Tencent LiteAV's TXLiveConstants: the play event codes the TXLivePlayer stand-in reports.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
}
