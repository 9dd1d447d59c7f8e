/*
 * Shows a prize's name and round picture taken from room info that is pushed in through the
 * WawaDetailView contract.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;

/**
 * 娃娃详情
 */
public class WawaDetailFragment extends BaseFragment implements GameContract.WawaDetailView {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_detail;
    }

    @Override
    public void setGamePresenter(GameContract.Presenter presenter) {
    }

    /**
     * Reads its views through getView(), so it must run between onCreateView and onDestroyView.
     * Outside that window getView() returns null and the call throws NullPointerException.
     */
    @Override
    public void setWawaDetail(RoomInfoBean.Info roomInfo) {
        ((TextView) getView().findViewById(R.id.tv_gift_name)).setText(roomInfo.giftname);
        GlideUtil.loadCircleImg(getActivity(), roomInfo.gifticon, getView().findViewById(R.id.iv_gift));
    }
}
