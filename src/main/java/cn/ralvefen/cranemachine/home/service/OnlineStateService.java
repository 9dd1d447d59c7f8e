/*
 * Starting the service begins a repeating online-heartbeat request on the io scheduler. The
 * heartbeat keeps running until the service is destroyed.
 */
package cn.ralvefen.cranemachine.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 在线心跳：服务启动期间定时告诉服务器用户在线。
 */
public class OnlineStateService extends Service {

    private static final long PERIOD_SECONDS = 30;

    /**
     * Null until the first start and set afterwards, so repeated startService calls do not stack
     * extra heartbeats.
     */
    private Disposable mHeartbeat;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mHeartbeat == null) {
            // The first tick fires immediately, then one fires every 30 seconds. Because of
            // flatMap, a slow request can overlap the next tick's request.
            mHeartbeat = Observable.interval(0, PERIOD_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                    .flatMap(new Function<Long, ObservableSource<BaseBean>>() {
                        @Override
                        public ObservableSource<BaseBean> apply(Long tick) {
                            // 一次失败不停止心跳
                            return LoginNetWorkHttp.get().rxOnline().onErrorResumeNext(Observable.<BaseBean>empty());
                        }
                    })
                    .subscribe();
        }
        // START_STICKY asks the system to recreate the service after killing it, which starts the
        // heartbeat again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHeartbeat != null) {
            // Disposing stops the interval and the subscriptions to requests still in flight.
            mHeartbeat.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
