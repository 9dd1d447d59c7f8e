package cn.ralvefen.cranemachine.record.callback;

import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;

/**
 * 录屏权限请求结果
 */
public interface RequestRecordCallback {

    /**
     * @param supportRecord   系统是否支持录屏
     * @param mediaProjection 用户拒绝或不支持时为null
     */
    void afterRequestRecord(boolean supportRecord, @Nullable MediaProjection mediaProjection);
}
