/*
 * Keeps the push device token in memory and uploads it to the server at most once per user id
 * within the process. Upload status is kept in a map keyed by UserHelper's current id and is set
 * only after a successful response, so a failed upload is tried again on the next call. The upload
 * can run on the caller's thread or be handed to RxJava's IO scheduler. clearUploadStatus forgets
 * the status of every user.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PushHelper {

    private static final PushHelper sInstance = new PushHelper();

    private static final String ALIAS_TYPE = "待定";

    private String mDeviceToken;
    /**
     * Per-user flag: an id missing from the map counts as not uploaded.
     */
    private HashMap<String, Boolean> mTokenUpdateStatus = new HashMap<>();
    private String mPrevUserId;

    private PushHelper() {
        // no instance
    }

    public static PushHelper get() {
        return sInstance;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public boolean isPushTokenUploaded() {
        String id = UserHelper.get().getId();
        // With no user logged in, getId returns "". Because setPushTokenUploaded never stores an
        // empty id, this lookup then gives false.
        Boolean uploaded = mTokenUpdateStatus.get(id);
        return uploaded != null ? uploaded : false;
    }

    public void setPushTokenUploaded(boolean pushTokenUploaded) {
        String id = UserHelper.get().getId();
        if (!TextUtils.isEmpty(id)) {
            mTokenUpdateStatus.put(id, pushTokenUploaded);
        }
    }

    public void uploadDeviceTokenAndAlias() {
        uploadDeviceToken();
    }

    public void uploadDeviceTokenAndAliasOnIO() {
        runOnIO(new Runnable() {
            @Override
            public void run() {
                uploadDeviceTokenAndAlias();
            }
        });
    }

    public void uploadDeviceToken() {
        if (isPushTokenUploaded()) {
            // 已经上传， 跳过
            return;
        }

        // mDeviceToken is passed as it stands, which is null if setDeviceToken was never called.
        MineNetWorkHttp.get().setUmengPushToken(mDeviceToken, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                LogPlus.w("上传推送DeviceToken=" + mDeviceToken);
                // The flag is stored under whichever id is current when the response arrives.
                setPushTokenUploaded(true);
            }

            // A failure leaves the flag unset, so the next call uploads again.
            @Override
            public void onFailed(int errorCode, ErrorMsgException e) {

            }
        });
    }

    public void clearUploadStatus() {
        mTokenUpdateStatus.clear();
    }

    private void runOnIO(Runnable runnable) {
        // Fire-and-forget: the disposable is not kept and no error consumer is given, so an
        // exception from the runnable goes to RxJava's global error handler.
        Completable.fromRunnable(runnable)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

}
