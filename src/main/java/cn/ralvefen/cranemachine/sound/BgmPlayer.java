/*
 * Streams one looping track at a time. play() drops any earlier player and prepares the new one
 * asynchronously, and the prepared callback starts it unless pause() came first. mPaused records
 * what was asked for, and mPrepared records whether the player may be started yet.
 */
package cn.ralvefen.cranemachine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.ralvefen.commonlibrary.utils.LogPlus;

import java.io.IOException;

/**
 * 背景音乐播放器，循环播放网络音乐
 */
public class BgmPlayer {

    private final Context mContext;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mPaused;

    public BgmPlayer(Context context) {
        // The application context is kept, so this player holds no reference to a screen.
        mContext = context.getApplicationContext();
    }

    public void play(String url) {
        // Any earlier track is released first, so only one player exists.
        release();
        mPaused = false;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setLooping(true);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // A pause() during preparation wins: the track is ready but silent until resume().
                if (!mPaused) {
                    mp.start();
                }
            }
        });
        try {
            mPlayer.setDataSource(mContext, Uri.parse(url));
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogPlus.e("背景音乐播放失败,url=" + url + "," + e);
            // After a failure mPlayer is null, so pause() and resume() do nothing until the next
            // play().
            release();
        }
    }

    public void pause() {
        mPaused = true;
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        mPaused = false;
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
