/*
 * Builds and sends the home-screen HTTP requests as one shared instance. Each method fills an
 * HttpParams with an action key and the current token, which UserHelper reads at call time, plus
 * the method's own arguments. It then hands the params, a target address from Urls and the
 * expected bean class to the inherited post, together with the caller's callback. Most requests
 * name their action with "api_name"; the category list calls and the paged list overload that
 * takes a category use "service" and also send "uid".
 */
package cn.ralvefen.cranemachine.home;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.bean.AudienceDetailBean;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.AudienceWawaBean;
import cn.ralvefen.cranemachine.home.bean.CansendBean;
import cn.ralvefen.cranemachine.home.bean.GetKeywordBean;
import cn.ralvefen.cranemachine.home.bean.GetQuickBean;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypesBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;
import cn.ralvefen.cranemachine.home.bean.NewNoticeBean;
import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.mine.bean.PersonServiceBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

public class CommonProto extends WrapHttpProtocol {

    /**
     * The private constructor keeps get() as the only way to reach the instance.
     */
    private CommonProto() {
    }

    /**
     * Returns the single instance from InstanceHolder; the JVM creates it on first access of that
     * holder class.
     */
    public static CommonProto get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Requests one page of the index list from URL_API under api_name "index", without a category
     * or user id.
     */
    public void indexList(int page, int size, final HttpProtocol.Callback<IndexListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "index");
        params.put("token", UserHelper.get().getToken());
        params.put("page", page);
        params.put("size", size);
        post(Urls.URL_API, params, IndexListBean.class, callback);
    }

    /**
     * This overload uses a different scheme from the one above: a "service" key, the user's uid
     * and a category filter, posted to URL_PUB_API. Both overloads parse into IndexListBean.
     */
    public void indexList(int page, int size, int category, final HttpProtocol.Callback<IndexListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Home.wawaList");
        params.put("uid", UserHelper.get().getId());
        params.put("token", UserHelper.get().getToken());
        params.put("category", category);
        params.put("page", page);
        params.put("size", size);
        post(Urls.URL_PUB_API, params, IndexListBean.class, callback);
    }


    /**
     * Fetches the category list from URL_ROOM with the service-style keys; it takes no paging
     * arguments.
     */
    public void typeList(final HttpProtocol.Callback<HomeTypesBean> callback) {
        HttpParams params = new HttpParams();
        params.put("service", "Home.wawaCategory");
        params.put("token", UserHelper.get().getToken());
        params.put("uid", UserHelper.get().getId());
        post(Urls.URL_ROOM, params, HomeTypesBean.class, callback);
    }

    public void homeHot(final HttpProtocol.Callback<HomeHotBean> callback) {

        // Sends null in place of a parameter set, so no token or action key goes with this
        // request; the address alone selects the data.
        post(Urls.URL_HOME_HOT, null, HomeHotBean.class, callback);
    }

    /**
     * Asks URL_NOTICE for the newest notice, sending only the action key and the token.
     */
    public void get_new_notice(final HttpProtocol.Callback<NewNoticeBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "get_new_notice");
        params.put("token", UserHelper.get().getToken());
        post(Urls.URL_NOTICE, params, NewNoticeBean.class, callback);
    }

    /**
     * Lists a room's audience without paging arguments; the overload below adds page and size to
     * the same request.
     */
    public void game_audience(String room_id, final HttpProtocol.Callback<AudienceListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "game_audience");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", room_id);
        post(Urls.URL_API, params, AudienceListBean.class, callback);
    }


    /**
     * Same action and address as the overload above, with page and size added.
     */
    public void game_audience(int page, int size, String room_id, final HttpProtocol.Callback<AudienceListBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "game_audience");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", room_id);
        params.put("page", page);
        params.put("size", size);
        post(Urls.URL_API, params, AudienceListBean.class, callback);
    }

    /**
     * Loads one audience member's detail, keyed by user_id rather than by room.
     */
    public void audience_detail(String user_id, final HttpProtocol.Callback<AudienceDetailBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "audience_detail");
        params.put("token", UserHelper.get().getToken());
        params.put("user_id", user_id);
        post(Urls.URL_API, params, AudienceDetailBean.class, callback);
    }

    /**
     * Loads one page of the given user's items; it sends no page size, unlike the index and
     * audience lists.
     */
    public void audience_wawa(String user_id, int page, final HttpProtocol.Callback<AudienceWawaBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "audience_wawa");
        params.put("token", UserHelper.get().getToken());
        params.put("page", page);
        params.put("user_id", user_id);
        post(Urls.URL_API, params, AudienceWawaBean.class, callback);
    }

    /**
     * Posts the chosen service text id for a room to PERSON_SERVICE_URL; the reply is parsed only
     * into the shared BaseBean.
     */
    public void sendPersonService(String room_id, String service_text_id, final HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_game_service");
        params.put("token", UserHelper.get().getToken());
        params.put("room_id", room_id);
        params.put("service_text_id", service_text_id);
        post(Urls.PERSON_SERVICE_URL, params, BaseBean.class, callback);
    }

    /**
     * Fetches the selectable service texts from the same address that sendPersonService posts to.
     */
    public void getPersonServiceList(final HttpProtocol.Callback<PersonServiceBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "room_service_text");
        params.put("token", UserHelper.get().getToken());
        post(Urls.PERSON_SERVICE_URL, params, PersonServiceBean.class, callback);
    }

    /**
     * Lists the current user's items that can be donated, from MY_CHILD_URL.
     */
    public void canSendList(final HttpProtocol.Callback<CansendBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "my_donation_wawa");
        params.put("token", UserHelper.get().getToken());
        post(Urls.MY_CHILD_URL, params, CansendBean.class, callback);
    }

    /**
     * Donates items to another user at the same address as canSendList; w_list and msg are sent as
     * given.
     */
    public void sendChild(String w_list, String to_user_id, String msg, final HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "donation_wawa");
        params.put("token", UserHelper.get().getToken());
        params.put("w_list", w_list);
        params.put("to_user_id", to_user_id);
        params.put("msg", msg);
        post(Urls.MY_CHILD_URL, params, BaseBean.class, callback);
    }

    /**
     * Fetches the quick entries from URL_SET, the same address that get_keyword uses.
     */
    public void get_quick(final HttpProtocol.Callback<GetQuickBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "get_quick");
        params.put("token", UserHelper.get().getToken());
        post(Urls.URL_SET, params, GetQuickBean.class, callback);
    }

    /**
     * Fetches the service switch state from URL_ROOM, the address that typeList also posts to.
     */
    public void get_service_switch(final HttpProtocol.Callback<ServiceSwitchBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "get_service_switch");
        params.put("token", UserHelper.get().getToken());
        post(Urls.URL_ROOM, params, ServiceSwitchBean.class, callback);
    }

    public void get_keyword(final HttpProtocol.Callback<GetKeywordBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "get_keyword");
        params.put("token", UserHelper.get().getToken());
        post(Urls.URL_SET, params, GetKeywordBean.class, callback);
    }

    /**
     * Runs the "before_into_room" check for a room; the outcome comes back only through BaseBean.
     */
    public void checkRoomPeopleMax(String room_id, final HttpProtocol.Callback<BaseBean> callback) {
        HttpParams params = new HttpParams();
        params.put("api_name", "before_into_room");
        params.put("room_id", room_id);
        params.put("token", UserHelper.get().getToken());
        post(Urls.URL_API, params, BaseBean.class, callback);
    }


    /**
     * Holder idiom: the nested class loads on the first get(), so the instance is built lazily
     * without locking.
     */
    private static class InstanceHolder {
        private static final CommonProto sProtocol = new CommonProto();
    }
}
