/*
 * Holds one process-wide list of chat quick phrases. update asks CommonProto for them, a
 * successful answer replaces the list, and getTags hands back whatever was last stored.
 */
package cn.ralvefen.cranemachine.utils.helper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.GetQuickBean;

import java.util.List;

/**
 * The chat input's quick phrases, as the server last gave them.
 */
public class ImeTagHelper {

    private static final ImeTagHelper sInstance = new ImeTagHelper();

    /**
     * Written only from the get_quick success callback and read through getTags. A failed request
     * keeps the previous list, and a success stores bean.data as it is.
     */
    private List<String> mTags;

    public static ImeTagHelper get() {
        return sInstance;
    }

    public void update() {
        CommonProto.get().get_quick(new HttpProtocol.Callback<GetQuickBean>() {
            @Override
            public void onSuccess(GetQuickBean bean) {
                mTags = bean.data;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        });
    }

    /** Null until the first update has answered. */
    public List<String> getTags() {
        return mTags;
    }
}
