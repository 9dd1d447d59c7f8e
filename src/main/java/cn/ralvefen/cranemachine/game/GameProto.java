/*
 * Wraps the game room's HTTP endpoints in one lazily created singleton. Each request builds an
 * HttpParams with a service name, the room or doll id, and the current user's token and uid read
 * from UserHelper at call time, then posts it to Urls.URL_ROOM. Several endpoints come in two
 * forms, one that delivers the parsed bean to a HttpProtocol.Callback and one that returns an
 * RxJava Observable for the caller to subscribe to. The same-doll lookup differs by using an
 * api_name key, a different URL and no uid.
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.SameDollBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;

/**
 * <p>
 * 描述：游戏房间协议
 */
public class GameProto extends WrapHttpProtocol {

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private GameProto() {

    }

    /**
     * The holder class is initialised by the JVM only on the first call here, which creates the
     * single instance on first use.
     */
    public static GameProto get() {
        return InstanceHolder.sProtocol;
    }

    private static class InstanceHolder {

        private static final GameProto sProtocol = new GameProto();
    }

    /**
     * 进入房间-房间信息
     *
     * @param roomId  房间ID
     */
    public void room_info(String roomId, HttpProtocol.Callback<RoomInfoBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.joinRoom");
        params.put("room_id", roomId);
        // Sends a doll id of 0 alongside the room id; the joinRoom variants send a real doll id
        // instead.
        params.put("wawa_id", 0);
        // Token and uid are read fresh on each request, so a change of login is picked up by the
        // next call.
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        // Parses the response as RoomInfoBean and hands it to the callback instead of returning
        // it.
        post(Urls.URL_ROOM, params, RoomInfoBean.class, callback);
    }

    /**
     * 加入房间
     */
    public Observable<RoomInfoBean> joinRoom(String dollId) {
        // Sends only the doll id and no room id, the same service as room_info.
        HttpParams params = new HttpParams();
        params.put("service", "Room.joinRoom");
        params.put("wawa_id", dollId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        return rxPost(Urls.URL_ROOM, params, RoomInfoBean.class);
    }

    /**
     * Sends both doll and room id in a single join request.
     */
    public Observable<RoomInfoBean> joinRoom(String dollId, String roomId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.joinRoom");
        params.put("wawa_id", dollId);
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        return rxPost(Urls.URL_ROOM, params, RoomInfoBean.class);
    }

    /**
     * 房间抓取记录
     *
     * @param roomId room id
     */
    public void room_history(String roomId, HttpProtocol.Callback<RoomHistoryBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomHistory");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        post(Urls.URL_ROOM, params, RoomHistoryBean.class, callback);
    }

    /**
     * Same request as room_history, but returned as an Observable that sends nothing until
     * subscribed.
     */
    public Observable<RoomHistoryBean> rxRoomHistory(String roomId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomHistory");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        return rxPost(Urls.URL_ROOM, params, RoomHistoryBean.class);
    }

    /**
     * 获取相同娃娃的房间
     */
    public void room_same_doll(String dollId, String roomId, HttpProtocol.Callback<SameDollBean> callback) {
        HttpParams params = new HttpParams();
        // Selects the endpoint with an api_name key rather than service, and sends no uid.
        params.put("api_name", "same_wawa_room_list");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", roomId);
        params.put("wawa_id", dollId);

        // Posts to Urls.MY_CHILD_URL, not the room URL used by the other requests.
        post(Urls.MY_CHILD_URL, params, SameDollBean.class, callback);
    }

    /**
     * 退出房间排队
     */
    public void roomwait_edit(String roomId, HttpProtocol.Callback<BaseBean> callback) {
        // Leaves the room's waiting queue, using the room id alone to identify the queue.
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomWaitEdit");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        post(Urls.URL_ROOM, params, BaseBean.class, callback);
    }

    /**
     * 开始游戏
     */
    public void room_game_start(String roomId, HttpProtocol.Callback<StartGameBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameStart");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        post(Urls.URL_ROOM, params, StartGameBean.class, callback);
    }

    /**
     * Unlike room_game_start, this variant also sends the multiple value.
     */
    public Observable<StartGameBean> rx_room_game_start(String roomId, int multiple) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameStart");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        params.put("multiple", multiple);

        return rxPost(Urls.URL_ROOM, params, StartGameBean.class);
    }

    /**
     * 发送游戏指令
     *
     * @param roomId room id
     * @param cmd    cmd
     */
    public void room_game_cmd(String roomId, Cmd cmd, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameCmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        // The command is sent as the value returned by Cmd.getCmd().
        params.put("cmd", cmd.getCmd());

        post(Urls.URL_ROOM, params, BaseBean.class, callback);
    }

    public Observable<BaseBean> rx_room_game_cmd(String roomId, Cmd cmd) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameCmd");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        params.put("cmd", cmd.getCmd());

        // The server's reply is parsed only as a BaseBean.
        return rxPost(Urls.URL_ROOM, params, BaseBean.class);
    }

    /**
     * 上传录屏
     *
     * @param roomId    房间ID
     * @param game_id   游戏ID
     * @param videoFile 录屏文件
     */
    public Observable<BaseBean> room_video_upload(String roomId, String game_id, File videoFile) {
        // Logs at error level with room id, game id and file on each upload attempt.
        LogPlus.e("上传文件,room_id=" + roomId + ",game_id=" + game_id + ",file=" + videoFile);

        HttpParams params = new HttpParams();
        params.put("service", "Room.roomVideoUpload");
        params.put("room_id", roomId);
        params.put("game_id", game_id);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        // Passing a File to OkGo's HttpParams adds it as a file parameter, so the request is sent
        // as a multipart upload.
        params.put("video", videoFile);

        return rxPost(Urls.URL_ROOM, params, BaseBean.class);
    }

    /**
     * 退出房间
     */
    public void exit_room(String roomId) {
        HttpParams params = new HttpParams();
        params.put("service", "Room.exitRoom");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        // The inline callback does nothing on success or failure, so the caller gets no result and
        // errors go unreported.
        post(Urls.URL_ROOM, params, BaseBean.class, new HttpProtocol.Callback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }

    /**
     * 房间取消游戏
     */
    public void room_game_cancel(String roomId, HttpProtocol.Callback<BaseBean> callback){
        // Cancels the game in the given room and reports the result as a BaseBean through the
        // callback.
        HttpParams params = new HttpParams();
        params.put("service", "Room.roomGameCancel");
        params.put("room_id", roomId);
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());

        post(Urls.URL_ROOM, params, BaseBean.class, callback);
    }

}
