/*
 * Records the screen into an MP4 file. call() prepares a MediaRecorder, mirrors the display into
 * its surface through a VirtualDisplay, then blocks on a one-shot latch. The latch opens on stop()
 * or when the projection ends; call() then releases everything and returns itself for getFile().
 * The projection's onStop arrives on the main looper, so call() must run on another thread.
 */
package cn.ralvefen.cranemachine.record;

import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 录屏任务：把屏幕经VirtualDisplay录进mp4文件，调用stop后结束并返回自己
 */
public class ScreenRecordTask implements Callable<ScreenRecordTask> {

    private final String mRoomId;
    private final String mGameId;
    private final MediaProjection mMediaProjection;
    private final File mFile;
    private final CountDownLatch mStopLatch = new CountDownLatch(1);
    /**
     * Set by stop(boolean) before the latch opens, and read in the finally block.
     */
    private volatile boolean mReleaseProjection;

    public ScreenRecordTask(String roomId, String gameId, MediaProjection mediaProjection, File file) {
        mRoomId = roomId;
        mGameId = gameId;
        mMediaProjection = mediaProjection;
        mFile = file;
    }

    @Override
    public ScreenRecordTask call() throws Exception {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // 半尺寸录制，宽高取偶数
        int width = dm.widthPixels / 4 * 2;
        int height = dm.heightPixels / 4 * 2;
        MediaRecorder recorder = new MediaRecorder();
        VirtualDisplay virtualDisplay = null;
        try {
            // MediaRecorder needs this order: source, then format, then encoder and size, with
            // prepare() before the surface is read.
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            // 系统结束投影（如用户在通知栏停止）时结束录制
            mMediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    mStopLatch.countDown();
                }
            }, new Handler(Looper.getMainLooper()));
            // Made only after prepare(), since the recorder's surface exists from then on.
            virtualDisplay = mMediaProjection.createVirtualDisplay("record_" + mRoomId + "_" + mGameId, width, height,
                    dm.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            mStopLatch.await();
            recorder.stop();
        } finally {
            recorder.release();
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            // When the system ended the projection, this flag stays false unless stop was also
            // called.
            if (mReleaseProjection) {
                mMediaProjection.stop();
            }
        }
        return this;
    }

    public File getFile() {
        return mFile;
    }

    /**
     * 结束录制并释放媒体投影
     */
    public void stop() {
        stop(true);
    }

    /**
     * Passing false ends this recording but leaves the projection running.
     */
    public void stop(boolean releaseProjection) {
        mReleaseProjection = releaseProjection;
        mStopLatch.countDown();
    }
}
