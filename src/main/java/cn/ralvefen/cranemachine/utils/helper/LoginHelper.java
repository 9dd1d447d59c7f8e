/*
 * Decides whether the user must log in by checking for a stored token in UserHelper, and forces a
 * fresh login when the session has run out. The static goLoginAgain clears the saved user data,
 * may show a toast on the UI thread, and restarts the app at the login screen in a new task.
 * checkLogin reports through CheckLoginCallback, either at once or after a delay. After a delay
 * the result arrives on the main thread and is dropped if the bound activity is destroyed first.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Pair;

import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.login.activity.WelcomeLoginActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 叫做登陆帮助类，其实就是检测是否有登陆的
 */

public class LoginHelper {

    /**
     * Used only by the delayed checkLogin, which ties its subscription to this activity's
     * lifecycle.
     */
    private BaseActivity mBaseActivity;

    public LoginHelper(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    public LoginHelper(BaseFragment baseFragment) {
        // The fragment must be attached here; otherwise getActivity gives null and the delayed
        // checkLogin has no activity to bind to.
        mBaseActivity = (BaseActivity) baseFragment.getActivity();
    }

    /**
     * 登陆信息过期，重新登陆
     */
    public static void goLoginAgain(Context context, @NonNull final String toast) {
        // 清除登录信息
        UserHelper.get().logout();

        // 去重新登陆
        final App app = App.getAppContext(context);

        if (!TextUtils.isEmpty(toast)) {
            // Posting to the UI handler lets this run from any thread while the toast is still
            // shown on the main thread.
            App.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showOne(app, toast);
                }
            });
        }
        Intent intent = new Intent(app, WelcomeLoginActivity.class);
        // The activity is started from the application context, so NEW_TASK is needed, and
        // CLEAR_TASK removes the current back stack so the login screen starts a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);

    }

    public static void goLoginAgain(Context context, @StringRes int toastStringRes) {
        String toast = null;

        try {
            // A missing resource leaves toast null. The other overload then skips the toast, since
            // TextUtils.isEmpty treats null as empty, but logout and the restart still happen.
            toast = context.getString(toastStringRes);
        } catch (Exception e) {
            /**
             * android.content.res.Resources$NotFoundException: String resource ID
             */
            e.printStackTrace();
        }

        goLoginAgain(context, toast);
    }

    public interface CheckLoginCallback {

        /**
         * @param logined 是否登陆成功
         */
        void needLogin(boolean logined);

        void notNeedLogin();
    }

    public void checkLogin(@NonNull CheckLoginCallback callback) {
        // Only whether a non-empty token is stored is checked, not whether the server still
        // accepts it.
        boolean noToken = TextUtils.isEmpty(UserHelper.get().getToken());

        if (!noToken) {
            callback.notNeedLogin();
        } else {
            // This branch runs only when there is no token, so the argument is always false.
            callback.needLogin(!noToken);
        }
    }

    /**
     * The token is read once, at call time, and the callback fires about preTime ms later. For
     * example, with preTime 1500 either notNeedLogin or needLogin(false) runs after 1.5 s on the
     * main thread, even if the token changed in the meantime.
     */
    public void checkLogin(long preTime, @NonNull final CheckLoginCallback callback) {
        final boolean noToken = TextUtils.isEmpty(UserHelper.get().getToken());

        final Observable<Long> timer = Observable.timer(preTime, TimeUnit.MILLISECONDS);

        Observable<Pair<Boolean, Boolean>> checkLogin = Observable.create(new ObservableOnSubscribe<Pair<Boolean, Boolean>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Pair<Boolean, Boolean>> emitter) throws Exception {
                // In the pair, first means login is needed and second is the value handed to
                // needLogin; with no token, second is always false.
                if (!noToken) {
                    emitter.onNext(new Pair<>(false, false));
                    emitter.onComplete();
                } else {
                    emitter.onNext(new Pair<>(true, !noToken));
                    emitter.onComplete();
                }
            }
        });

        // combineLatest emits only after both sources have emitted, and each emits once, so the
        // pair arrives when the timer fires and the tick is discarded. The subscription is
        // disposed when the activity reaches DESTROY.
        Observable.combineLatest(timer, checkLogin, new BiFunction<Long, Pair<Boolean, Boolean>, Pair<Boolean, Boolean>>() {
            @Override
            public Pair<Boolean, Boolean> apply(@io.reactivex.annotations.NonNull Long tick, @io.reactivex.annotations.NonNull Pair<Boolean, Boolean> check) throws Exception {
                return check;
            }
        })
                .compose(mBaseActivity.<Pair<Boolean, Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void accept(Pair<Boolean, Boolean> check) throws Exception {
                        if (check.first) {
                            callback.needLogin(check.second);
                        } else {
                            callback.notNeedLogin();
                        }
                    }
                });
    }
}
