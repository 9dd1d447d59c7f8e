package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

import standin.im.ImClient;

/**
 * 房间的聊天群：以房间id为群，收发TextMsg
 */
public class MessageBusiness implements GameContract.MessageBusiness, ImClient.MessageListener {
    private final String mRoomId;
    private final GameContract.Presenter mPresenter;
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
        ImClient.get().addMessageListener(this);
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void joinGroup() {
        ImClient.get().joinGroup(mRoomId, new ImClient.Callback() {
            @Override
            public void onSuccess() {
                mCallback.onJoinGroupSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                LogPlus.e("加群失败," + code + "," + msg);
                mCallback.onJoinGroupFailure();
            }
        });
    }

    @Override
    public void quitGroup() {
        mCallback.beforeLeaveGroup();
        ImClient.get().quitGroup(mRoomId, new ImClient.Callback() {
            @Override
            public void onSuccess() {
                mCallback.onLeaveGroupSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                mCallback.onLeaveGroupFailure();
            }
        });
    }

    @Override
    public void sendTextMessage(final TextMsg msg, boolean addToList) {
        ImClient.get().sendText(mRoomId, msg.toString(), null);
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
        ImClient.get().removeMessageListener(this);
    }
}
