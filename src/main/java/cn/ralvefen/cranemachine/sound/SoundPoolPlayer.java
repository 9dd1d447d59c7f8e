/*
 * Plays short raw sounds through one SoundPool of at most four streams, keyed by raw resource id.
 * mSoundIds maps each id to the pool's sound id, and mStreamIds maps it to the stream last started
 * for it.
 */
package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.SoundPool;
import android.support.annotation.RawRes;
import android.util.SparseIntArray;

/**
 * 音效播放器，播放raw里的短音效
 */
public class SoundPoolPlayer {

    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final SparseIntArray mSoundIds = new SparseIntArray();
    private final SparseIntArray mStreamIds = new SparseIntArray();
    private final float mLeftVol;
    private final float mRightVol;

    public SoundPoolPlayer(float leftVol, float rightVol) {
        mLeftVol = leftVol;
        mRightVol = rightVol;
    }

    public void load(Context context, int[] rawIds) {
        for (int rawId : rawIds) {
            mSoundIds.put(rawId, mSoundPool.load(context, rawId, 1));
        }
    }

    public void play(Context context, @RawRes int rawId) {
        if (mSoundIds.indexOfKey(rawId) < 0) {
            // An id not yet loaded is loaded on its first play.
            load(context, new int[]{rawId});
        }
        // Plays once (loop 0) at normal rate. The new stream id replaces the earlier one, so
        // stop() reaches only the latest stream of that sound.
        mStreamIds.put(rawId, mSoundPool.play(mSoundIds.get(rawId), mLeftVol, mRightVol, 1, 0, 1f));
    }

    public void stop(@RawRes int rawId) {
        mSoundPool.stop(mStreamIds.get(rawId));
    }

    public void release() {
        mSoundPool.release();
    }
}
