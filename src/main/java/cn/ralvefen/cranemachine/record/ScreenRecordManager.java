/*
 * Keeps one screen-recording task per room and game pair in a concurrent map, and uploads each
 * recorded mp4 through GameProto once recording ends. record() builds the target file in the
 * cache's temp_video directory, registers the task, runs it as an RxJava callable on the io
 * scheduler, and then chains the upload. stopRecord and delayStopRecord end a task early and drop
 * it from the map, while releastTasks stops and clears every task. All of this state lives in one
 * lazily created singleton.
 */
package cn.ralvefen.cranemachine.record;

import android.media.projection.MediaProjection;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 录屏任务管理：<p>
 * 录制的是默认为mp4格式<p>
 * 调用{@link ScreenRecordManager#stopRecord(String, String, boolean)}或者
 * {@link ScreenRecordManager#delayStopRecord(long, String, String, boolean)}结束
 * <p>
 * 录制的资源文件会被放入缓存的temp_video目录下面<p>
 */

public class ScreenRecordManager {

    /**
     * volatile is required for the double-checked locking below, so that no thread can see a
     * partly constructed instance.
     */
    private static volatile ScreenRecordManager sInst = null;

    /**
     * The null check outside the lock skips locking once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static ScreenRecordManager getInstance() {
        if (sInst == null) {
            synchronized (ScreenRecordManager.class) {
                if (sInst == null) {
                    sInst = new ScreenRecordManager();
                }
            }
        }
        return sInst;
    }

    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by roomId + "_" + gameId, so room "12" and game "7" give "12_7". A second recording
     * for the same pair replaces the earlier entry, and stopRecord then reaches only the newest
     * task.
     */
    private ConcurrentHashMap<String, ScreenRecordTask> mTaskHashMap = new ConcurrentHashMap<>();

    public void record(final String roomId, final String gameId, MediaProjection mediaProjection, boolean releaseProjection) {
        // Subscribes at once, and the returned subscription is not kept, so an upload cannot be
        // cancelled from here. flatMap waits for the recording to emit its task, then uploads that
        // task's file. Both success and failure are only logged.
        doRecord(roomId, gameId, mediaProjection).flatMap(new Function<ScreenRecordTask, ObservableSource<BaseBean>>() {
            @Override
            public ObservableSource<BaseBean> apply(@NonNull ScreenRecordTask task) throws Exception {
                return GameProto.get().room_video_upload(roomId, gameId, task.getFile());
            }
        }).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                LogPlus.i("上传完成,room_id=" + roomId + ",game_id=" + gameId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogPlus.i("上传失败,room_id=" + roomId + ",game_id=" + gameId + "," + throwable);
            }
        });
    }

    /**
     * 使用RxJava执行录制任务
     */
    private Observable<ScreenRecordTask> doRecord(final String roomId, final String gameId, MediaProjection mediaProjection) {

        // The file name depends only on the room and game ids, so recording the same pair again
        // reuses the same path.
        File file = newFile(roomId, gameId);
        // 创建录制任务
        final ScreenRecordTask screenRecordTask = new ScreenRecordTask(roomId, gameId, mediaProjection, file);
        // The task is registered before the callable runs, so stopRecord can find it while it is
        // still recording.
        addTask(roomId, gameId, screenRecordTask);

        // ScreenRecordTask is used as the Callable, and its result is what the chain emits. If
        // nothing is emitted within 40 seconds, timeout raises an error. onErrorResumeNext turns
        // that error, or any error from the callable, into a forced stop and still emits the task,
        // so the partial file is uploaded anyway. The task is not removed from the map on this
        // path.
        return Observable.fromCallable(screenRecordTask)
                .subscribeOn(Schedulers.io())
                .timeout(40, TimeUnit.SECONDS)  //录制任务超时
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new ObservableSource<ScreenRecordTask>() {
                    @Override
                    public void subscribe(@NonNull Observer<? super ScreenRecordTask> observer) {
                        LogPlus.i("录制超时，强制结束,room_id=" + roomId + ",game_id=" + gameId + ",file=" + screenRecordTask.getFile());
                        screenRecordTask.stop();
                        // Emitting the stopped task keeps the downstream flatMap going, so the
                        // upload happens even after a timeout or failure.
                        observer.onNext(screenRecordTask);
                        observer.onComplete();
                    }
                })
                .doOnNext(new Consumer<ScreenRecordTask>() {
                    @Override
                    public void accept(ScreenRecordTask screenRecordTask) throws Exception {
                        LogPlus.i("录制结束，等待上传,room_id=" + roomId + ",game_id=" + gameId + ",file=" + screenRecordTask.getFile());

                    }
                });
    }

    /**
     * 取消录制
     */
    public void stopRecord(String roomId, String gameId, boolean releaseProjection) {
        // Uses the same key format as addTask. An unknown pair is a no-op.
        String key = roomId + "_" + gameId;
        ScreenRecordTask screenRecordTask = mTaskHashMap.get(key);
        if (screenRecordTask != null) {
            screenRecordTask.stop(releaseProjection);
            mTaskHashMap.remove(key);
        }
    }

    /**
     * 延时取消录制
     * @param delayTime 延时时间
     */
    public void delayStopRecord(long delayTime, final String roomId, final String gameId, final boolean releaseProjection){
        // Observable.timer emits on RxJava's computation scheduler by default, so the delayed
        // stopRecord runs on that thread. The subscription is not kept, so a pending delayed stop
        // cannot be cancelled.
        Observable.timer(delayTime, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                stopRecord(roomId,gameId,releaseProjection);
            }
        });
    }

    private File newFile(String roomId, String gameId) {

        File dir = FileUtil.getCacheDir("temp_video", true);
        return new File(dir, roomId + "_" + gameId + ".mp4");
    }

    private void addTask(String roomId, String gameId, ScreenRecordTask screenRecordTask) {
        String key = roomId + "_" + gameId;
        mTaskHashMap.put(key, screenRecordTask);
    }

    /**
     * Stops every registered task with release set to true, then empties the map, leaving the
     * manager ready for new recordings.
     */
    public void releastTasks(){
        for (ScreenRecordTask task : mTaskHashMap.values()) {
            task.stop(true);
        }
        mTaskHashMap.clear();
    }
}
