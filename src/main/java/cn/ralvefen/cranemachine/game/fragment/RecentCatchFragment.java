/*
 * Shows a room's recent catches in a list. The room id travels in the arguments bundle and is read
 * in onCreate; once the view exists, the list is set up and filled from a room history request.
 * Rows offer sharing, through the host activity, and playback of their video. updateList refreshes
 * at once and again after a delay. Every request is tied to the view's lifetime, and each result
 * replaces the whole list.
 */
package cn.ralvefen.cranemachine.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.base.share.ShareDialogAction;
import cn.ralvefen.cranemachine.game.GameContract;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.adapter.RecentCatchAdapter;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 最近抓中
 */
public class RecentCatchFragment extends BaseFragment implements GameContract.RecentCatchView {
    @BindView(R.id.rv_caught)
    RecyclerView mRvCaught;

    /**
     * Room id taken from the "room_id" argument. It stays null if that argument was missing, and
     * is passed as-is to every history request.
     */
    private String mRoomId;
    private RecentCatchAdapter<RoomHistoryBean.DataBean> mAdapter;

    /**
     * Exposed separately so a host can attach the same "room_id" key to a fragment it creates
     * another way. The key must match the one read in onCreate.
     */
    public static Bundle makeArguments(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        return bundle;
    }

    public static RecentCatchFragment newInstance(String roomId) {
        RecentCatchFragment fragment = new RecentCatchFragment();
        fragment.setArguments(makeArguments(roomId));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_catch;
    }

    /**
     * The presenter is not kept, because this fragment issues its own history requests.
     */
    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no bundle was set, so the fragment must be built through
        // newInstance or given makeArguments before onCreate.
        mRoomId = getArguments().getString("room_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before loadHistory runs, because the result is written straight
        // into it.
        initRecyclerView();

        loadHistory();
    }

    private void initRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(mRvCaught, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new RecentCatchAdapter<>(this);
        mAdapter.setOnClickItemShareListener(new RecentCatchAdapter.OnClickItemShareListener<RoomHistoryBean.DataBean>() {
            @Override
            public void OnClickItemShare(RoomHistoryBean.DataBean item, int position) {
                // The cast needs the host activity to implement ShareDialogAction; otherwise a
                // share tap throws ClassCastException.
                String shareUrl = Urls.SHARE_VIDEO_PREFIX + item.getVideoUrl();
                ((ShareDialogAction) getActivity()).showShareDialog(shareUrl);
            }

            @Override
            public void onClickItemPlay(RoomHistoryBean.DataBean item, int position) {
                // Rows without a video URL show a toast instead of opening the player, so
                // PlayVodActivity is never started from here with an empty URL.
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    showOneToast(getString(R.string.text48));
                } else {
                    startActivity(PlayVodActivity.newIntent(getActivity(), item.getVideoUrl()));
                }
            }
        });
        mRvCaught.setLayoutManager(linearLayoutManager);
        mRvCaught.setAdapter(mAdapter);
    }

    private void loadHistory() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // bindUntilEvent disposes the request when the view is destroyed, so a late reply does not
        // touch the adapter of a torn-down view.
        GameProto.get().rxRoomHistory(mRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RoomHistoryBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
    }

    @Override
    public void updateList(long millis) {
        // The timer fires on RxJava's computation scheduler, and because no subscribeOn is
        // applied, the history request is subscribed from that thread. Only the result is moved to
        // the main thread.
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<RoomHistoryBean>>() {
                    @Override
                    public ObservableSource<RoomHistoryBean> apply(@NonNull Long aLong) throws Exception {
                        return GameProto.get().rxRoomHistory(mRoomId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RoomHistoryBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomHistoryBean>() {
                    @Override
                    public void onSuccess(RoomHistoryBean roomHistoryBean) {
                        mAdapter.setNewData(roomHistoryBean.data);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {

                    }
                });
        // This also refreshes immediately, so updateList(3000) loads the list now and again about
        // three seconds later, with each result replacing the list.
        loadHistory();
    }
}
