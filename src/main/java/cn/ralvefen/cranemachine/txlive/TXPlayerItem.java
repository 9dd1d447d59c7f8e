/*
 * Behaves exactly as TXPlayItem; the subclass adds no members of its own.
 */
package cn.ralvefen.cranemachine.txlive;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;

/**
 * 当前玩家的拉流
 */
public class TXPlayerItem extends TXPlayItem {

    public TXPlayerItem(LiveVideoView videoView, int index) {
        super(videoView, index);
    }
}
