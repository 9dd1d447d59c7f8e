/*
 * Plays one recorded video in the platform VideoView. newIntent puts the URL into the intent, and
 * onCreate reads it back, attaches a MediaController and starts playback. onDestroy stops playback
 * before the base teardown.
 */
package cn.ralvefen.cranemachine.utils.vod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;

/**
 * 播放抓中录像
 */
public class PlayVodActivity extends BaseActivity {
    private static final String EXTRA_URL = "video_url";
    private VideoView mVideoView;

    public static Intent newIntent(Context context, String videoUrl) {
        return new Intent(context, PlayVodActivity.class).putExtra(EXTRA_URL, videoUrl);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_play_vod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        // The URL comes only from the extra that newIntent sets. VideoView.start right after
        // setVideoURI only records the wish to play, and playback begins once the stream is
        // prepared.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before super.onDestroy, so the player is released while the view still
        // exists.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
