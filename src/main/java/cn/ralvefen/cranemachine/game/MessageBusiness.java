/*
 * Links a game room to an IM chat group whose group id is the room id, and carries TextMsg chat
 * between that group and the presenter. Joins and quits go through one shared helper: on the IM's
 * not-logged-in error, it logs in with the saved IM account on an io thread and then retries once
 * on the main thread. Incoming group messages are turned into TextMsg and handed to the presenter,
 * as are local echoes of messages sent here. The IM listener is registered in the constructor and
 * stays registered until onDestroy.
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import standin.im.ImClient;

/**
 * 房间的聊天群：以房间id为群，收发TextMsg
 */
public class MessageBusiness implements GameContract.MessageBusiness, ImClient.MessageListener {
    /**
     * IM error code that triggers one login, followed by a single retry of the join or quit.
     */
    private static final int IM_NOT_LOGGED_IN = 6014;
    private final String mRoomId;
    private final GameContract.Presenter mPresenter;
    /**
     * Starts as a no-op callback, so joinGroup and quitGroup work even if setGroupActionCallback
     * is never called.
     */
    private GameContract.GroupActionCallback mCallback = new BaseGroupActionCallback();

    /**
     * 群操作回调的空实现，按需覆写
     */
    public static class BaseGroupActionCallback implements GameContract.GroupActionCallback {

        @Override
        public void onJoinGroupSuccess() {
        }

        @Override
        public void onJoinGroupFailure() {
        }

        @Override
        public void beforeLeaveGroup() {
        }

        @Override
        public void onLeaveGroupSuccess() {
        }

        @Override
        public void onLeaveGroupFailure() {
        }
    }

    public MessageBusiness(String roomId, GameContract.Presenter presenter) {
        mRoomId = roomId;
        mPresenter = presenter;
        // The listener added here is removed only in onDestroy, so the presenter keeps getting
        // messages until then.
        ImClient.get().addMessageListener(this);
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void joinGroup() {
        joinGroup(mRoomId, mCallback);
    }

    @Override
    public void quitGroup() {
        quitGroup(mRoomId, mCallback);
    }

    /**
     * 房间和RN共用：IM未登录时(游客登录、重启应用后)先用保存的IM帐号登录，再加群或退群
     */
    public static void joinGroup(String roomId, GameContract.GroupActionCallback callback) {
        // Static, so code holding no instance can join any room; loginIfNeeded is true, so the
        // first not-logged-in error still gets one login and retry.
        groupAction(true, roomId, callback, true);
    }

    public static void quitGroup(String roomId, GameContract.GroupActionCallback callback) {
        // Fires before the IM request and whatever its outcome; a retry after login calls
        // groupAction directly, so this hook never fires twice.
        callback.beforeLeaveGroup();
        groupAction(false, roomId, callback, true);
    }

    /**
     * loginIfNeeded is false on the retry, so a second not-logged-in error takes the failure path
     * instead of looping into another login.
     */
    private static void groupAction(final boolean join, final String roomId, final GameContract.GroupActionCallback callback, final boolean loginIfNeeded) {
        ImClient.Callback imCallback = new ImClient.Callback() {
            @Override
            public void onSuccess() {
                if (join) {
                    callback.onJoinGroupSuccess();
                } else {
                    callback.onLeaveGroupSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogPlus.e((join ? "加群失败," : "退群失败,") + code + "," + msg);
                // Only the first attempt may log in; every other error, or a repeated
                // not-logged-in error, goes to the matching failure callback.
                if (code == IM_NOT_LOGGED_IN && loginIfNeeded) {
                    loginThen(join, roomId, callback);
                } else if (join) {
                    callback.onJoinGroupFailure();
                } else {
                    callback.onLeaveGroupFailure();
                }
            }
        };
        if (join) {
            ImClient.get().joinGroup(roomId, imCallback);
        } else {
            ImClient.get().quitGroup(roomId, imCallback);
        }
    }

    /** 先登录，再做一次(不再登录)；登录失败时这一次仍是未登录，回调失败 */
    private static void loginThen(final boolean join, final String roomId, final GameContract.GroupActionCallback callback) {
        // onErrorComplete turns a failed login into completion, so the retry always runs; if the
        // login failed, the retry gets the not-logged-in error again and reports failure.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                ImClient.get().login(UserHelper.get().getTimUid(), UserHelper.get().getTimPwd());
            }
        }).subscribeOn(Schedulers.io())
                .onErrorComplete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        groupAction(join, roomId, callback, false);
                    }
                });
    }

    @Override
    public void sendTextMessage(TextMsg msg, boolean addToList) {
        // Sends the message's toString form to the room group with no callback, so a failed send
        // is not reported here.
        ImClient.get().sendText(mRoomId, msg.toString(), null);
        // With addToList set, the message goes to the presenter at once instead of waiting for the
        // IM to deliver it.
        if (addToList) {
            onReceiveTextMessage(msg);
        }
    }

    @Override
    public void onReceiveTextMessage(TextMsg msg) {
        mPresenter.onReceiveTextMessage(msg);
    }

    @Override
    public void onNewMessage(String groupId, String senderId, String text) {
        // The listener hears every group, so messages from groups other than this room are dropped
        // here.
        if (mRoomId.equals(groupId)) {
            onReceiveTextMessage(TextMsg.fromJson(text));
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener that the constructor added.
        ImClient.get().removeMessageListener(this);
    }
}
