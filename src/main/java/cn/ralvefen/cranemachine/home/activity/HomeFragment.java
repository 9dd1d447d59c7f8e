/*
 * Runs the home screen of the crane machine app: coin balance, a banner, a scrolling notice strip,
 * a category row and a two-column room grid loaded ten at a time. onActivityCreated builds the
 * adapters and listeners before onStart calls getData(true, true), whose callbacks write into
 * those adapters. getData fetches the categories first, stores the chosen one in the static
 * HomeTypeBean.selectId, then calls requestDollLit, which pages through the grid using
 * mCurrentPage; pull-down, load-more and category taps all come back through these two methods.
 * Resources are paired across the lifecycle: the wake lock (onResume/onStop), the EventBus
 * subscription and marquee (onStart/onStop), and the online-status service
 * (onActivityCreated/onDestroyView).
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.base.fragment.BaseFragment;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.adapter.HomeAdapter;
import cn.ralvefen.cranemachine.home.adapter.HomeTypeAdapter;
import cn.ralvefen.cranemachine.home.adapter.MarqueeAdapter;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypeBean;
import cn.ralvefen.cranemachine.home.bean.HomeTypesBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.bean.NewNoticeBean;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.FrameAniUtil;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    /**
     * Page number of the last grid request; requestDollLit sets it to 1 on pull-down and adds 1
     * for each load-more.
     */
    int mCurrentPage;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_type)
    RecyclerView mRecyclerViewType;

    private HomeTypeAdapter<HomeTypeBean> mHomeTypeAdapter;
    private HomeAdapter<IndexListBean.DataBean> mHomeAdapter;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.rv_message)
    MarqueeRecyclerView mRvMessage;
    private MarqueeAdapter<NewNotice> mMarqueeAdapter;
    /**
     * Created in onCreateView, held from onResume until onStop.
     */
    private PowerManager.WakeLock mWakeLock;
    private Intent mOnLineServiceIntent;
    private String mMyId;
    /**
     * Slides from the latest homeHot reply; the banner click listener indexes it by position, and
     * it stays null until the first reply arrives.
     */
    private List<HomeHotBean.DataBean.SlideBean> mSlide;
    @BindView(R.id.text_coin)
    TextView mMyCoins;
    /**
     * Reset in onCreateView and read in onDestroyView.
     */
    private boolean mForceExit;
    @BindView(R.id.marquee_bg)
    View mMarqueeBg;

    public HomeFragment() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mForceExit = false;
        LogPlus.e("进入");
        // A SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while held.
        mWakeLock = ((PowerManager) mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep_screen_on_tag");
        // Each resume acquires it, but one release in onStop lets it go.
        mWakeLock.setReferenceCounted(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @OnClick({R.id.image_coin_add, R.id.linear_coin})
    public void onRecharge(View view) {
        ReactActivity.open(getActivity(), "MyCoinsRecharge", "");
    }

    @OnClick(R.id.tv_invite)
    public void onInvite(View view) {
        startActivity(InvitationCodeActivity.class);
    }

    private long exittime = 0;
    /**
     * Time of the last accepted rank tap, used by onRank to drop repeats.
     */
    private long lastClickTime = 0;

    @OnClick(R.id.image_rank)
    public void onRank(View view) {
        // Taps within 1000 ms of the last accepted one are ignored: a tap at 5000 opens Rank, one
        // at 5800 (800 ms later) does nothing, one at 6100 opens it again.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            ReactActivity.open(getActivity(), "Rank", "");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before anything else here so the adapters, banner loader and marquee adapter exist
        // before the network callbacks started in onStart use them.
        initRecyclerView();
        mMyId = UserHelper.get().getId();
        LogPlus.e("开始服务");
        //在线状态服务
        mOnLineServiceIntent = new Intent(getActivity(), OnlineStateService.class);
        getActivity().startService(mOnLineServiceIntent);

        // Shared builder for the banner's second load: placeholder, no fade animation, and both
        // source and resized images cached on disk.
        mRequestBuilder = GlideUtil.getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_banner)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        updateCoin();
    }

    /**
     * Asks for the current user's info and writes its coin field into the balance text; runs on
     * creation, on every resume and on each CoinChangeEvent, so the balance follows changes made
     * on other screens. A failure only shows the error message.
     */
    private void updateCoin() {
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                mMyCoins.setText(getInfoBean.data.coin);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Delivered on the main thread, so the text view can be touched; events arrive only between
     * the register in onStart and the unregister in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoinChangeEvent event) {
        updateCoin();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started here and stopped in onStop, so the notice strip only scrolls while the fragment
        // is visible.
        mRvMessage.start();
        // 更新娃娃机过滤关键字
        ImeTagHelper.get().update();
        WordFilter.get().updateWords();
        // Every start reloads from page 1, and isFirst true makes this load apply the server's
        // default category and refill the category row.
        getData(true, true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the background frame animation while paused; onResume restarts it.
        FrameAniUtil.switchAnime(mMarqueeBg.getBackground(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not reference counted, so acquiring on every resume still needs only the single release
        // in onStop.
        mWakeLock.acquire();
        FrameAniUtil.switchAnime(mMarqueeBg.getBackground(), true);
        updateCoin();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWakeLock.release();
        mRvMessage.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterpart of the startService call in onActivityCreated.
        stopOnlineService();
        if (mForceExit) {
            System.exit(0);
        }
    }

    /**
     * Clearing the intent makes a second call do nothing.
     */
    private void stopOnlineService() {
        if (mOnLineServiceIntent != null) {
            getActivity().stopService(mOnLineServiceIntent);
            mOnLineServiceIntent = null;
        }
    }

    private DrawableRequestBuilder<String> mRequestBuilder;

    /**
     * Sets up the banner (4 s autoplay, swipeable) and the horizontal notice strip; called from
     * initRecyclerView.
     */
    private void initHeader() {
        mBanner.setDelayTime(4000);
        mBanner.setViewPagerIsScroll(true); // 设置viewpager可以滑动
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, final ImageView imageView) {
                // The banner hands back each element of the list given to mBanner.update, which is
                // mSlide, so the cast matches.
                final HomeHotBean.DataBean.SlideBean item = (HomeHotBean.DataBean.SlideBean) path;
                // Bound to this fragment, so a tab switch cancels a load still running.
                Glide.with(HomeFragment.this)
                        .load(item.slide_pic)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The first load decodes the bitmap only to learn its size; the
                                // view gets a fixed width and a height keeping the image's ratio.
                                // Example: a 750×300 image with w = 640 px gives height = 640 ×
                                // 300 / 750 = 256.
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                int w = getResources().getDimensionPixelSize(R.dimen.normal_640dp);
                                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                                params.width = w;
                                params.height = (int) (w * 1.0 / width * height);
                                imageView.setLayoutParams(params);
                                imageView.setAdjustViewBounds(true);
                                // Second load through the shared builder puts the image into the
                                // now-sized view with the placeholder and disk cache.
                                mRequestBuilder
                                        .load(item.slide_pic)
                                        .into(imageView);
                            }
                        });
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // The detail screen opens only if at least one of slide_url, slide_content or
                    // jump_target is not an empty string; a null field also counts as non-empty
                    // because "".equals(null) is false. A null mSlide or a bad position throws and
                    // is swallowed by the catch, so the tap does nothing.
                    HomeHotBean.DataBean.SlideBean slideBean = mSlide.get(position);
                    if (slideBean != null && !("".equals(slideBean.slide_url) && "".equals(slideBean.slide_content) && "".equals(slideBean.jump_target))) {
                        startActivity(BannerDetailActivity.newIntent(getActivity(), slideBean));
                    }
                } catch (Exception e) {
                }
            }
        });

        // Horizontal layout for the notice strip; the adapter also receives the strip view itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mMarqueeAdapter = new MarqueeAdapter<>(getActivity(), mRvMessage);
        mRvMessage.setAdapter(mMarqueeAdapter);
    }

    /**
     * Builds the category row, the two-column grid, the banner header and the refresh layout, and
     * links the app bar's collapse state to which refresh gestures are allowed.
     */
    private void initRecyclerView() {
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewType.setLayoutManager(typeLayoutManager);
        mHomeTypeAdapter = new HomeTypeAdapter<>(getActivity());
        mHomeTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The choice lives in a static field shared by all instances; tapping the category
                // already selected is ignored, so it triggers no reload.
                int id = mHomeTypeAdapter.getItem(position).id;
                if (HomeTypeBean.selectId != id) {
                    HomeTypeBean.selectId = id;
                    mHomeTypeAdapter.notifyDataSetChanged();
                    // Changing category reloads the grid from page 1 for the new id.
                    requestDollLit(true);
                }
            }
        });
        mRecyclerViewType.setAdapter(mHomeTypeAdapter);

        // Two staggered columns; the spacing decoration is given the same column count and 20dp
        // gaps both ways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        int hSpace = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        int wSpace = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(wSpace, hSpace, 2));
        initHeader();

        mHomeAdapter = new HomeAdapter<>(this);
        mHomeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                IndexListBean.DataBean item = mHomeAdapter.getItem(position);

                if (item != null) {
                    // Status 0 shows a toast and does not enter; any other status joins the room
                    // by the item's giftid.
                    if (item.getStatus() == 0) {
                        showOneToast(R.string.buhuozhong_wanqitajiqiba);
                    } else {
                        goToRoom(item.giftid, false);
                    }
                }
            }
        });

        // Looked up in the host activity, so that activity's layout has to contain app_bar_layout
        // or this call chain fails on null.
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Gestures follow how far the app bar is collapsed, with 5 px of slack. Example
                // with a range of 300: offset -297 gives cur 297 ≥ 295, so only load-more; offset
                // -100 disables both; offset -3 allows only pull-to-refresh. Over-scroll stays off
                // in every case.
                int max = appBarLayout.getTotalScrollRange();
                int cur = -verticalOffset;
                if (cur >= max - 5) {
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                    mRefreshLayout.setEnableLoadmore(true);
                } else if (cur >= 5) {
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                    mRefreshLayout.setEnableLoadmore(false);
                } else {
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableOverScroll(false);
                    mRefreshLayout.setEnableLoadmore(false);
                }
            }
        });
        mRecyclerView.setAdapter(mHomeAdapter);

        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refetches categories without reapplying them, plus notices and banner, then
                // reloads page 1 of the current category.
                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more skips the notice and banner requests and asks for the next page.
                getData(false);
            }
        });
        mRefreshLayout.setTargetView(mRecyclerView);
    }

    /**
     * Enters the room only after checkRoomPeopleMax succeeds; otherwise shows the server's
     * message.
     */
    private void check(final String roomId) {
        CommonProto.get().checkRoomPeopleMax(roomId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                goToRoom(roomId, false);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    /**
     * Shows a waiting dialog, joins the room on an IO thread and handles the reply on the main
     * thread via rxIoMain; both outcomes dismiss the dialog before opening the game screen or
     * showing the error.
     */
    public void goToRoom(String dollId, boolean startGame) {
        showWaitingDialog(R.string.enter_room, false);
        GameProto.get().joinRoom(dollId)
                .compose(RxUtil.<RoomInfoBean>rxIoMain())
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        dismissWaitingDialog();
                        startActivity(GameActivity.newIntent(getActivity(), roomInfoBean.data));
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        dismissWaitingDialog();
                        showOneToast(e.getMessage());
                    }
                });
    }

    public void showMyGameDialog(String roomId) {
    }

    private void getData(boolean pullDown) {
        getData(pullDown, false);
    }

    /**
     * The grid request always waits for the category reply, success or failure, so it uses the
     * selectId that reply may set. Notices and banner are fetched in parallel, and only on
     * pull-down.
     */
    private void getData(boolean pullDown, final boolean isFirst) {

        CommonProto.get().typeList(new HttpProtocol.Callback<HomeTypesBean>() {
            @Override
            public void onSuccess(HomeTypesBean homeTypesBean) {
                if (isFirst) {
                    // If several categories are flagged default the last one wins; if none is,
                    // selectId keeps its earlier value.
                    for (HomeTypeBean item : homeTypesBean.data) {
                        if (item.is_default == 1) {
                            HomeTypeBean.selectId = item.id;
                        }
                    }
                    // Later loads leave the category row unchanged, keeping its current selection.
                    mHomeTypeAdapter.setNewData(homeTypesBean.data);
                }
                requestDollLit(pullDown);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // The list is still asked for, with the category already chosen, so the spinner ends.
                requestDollLit(pullDown);
            }
        });
        if (pullDown) {
            CommonProto.get().get_new_notice(new HttpProtocol.Callback<NewNoticeBean>() {
                @Override
                public void onSuccess(NewNoticeBean newNoticeBean) {
                    // Replaces the notice strip's items with the latest notices; a failure leaves
                    // the old ones showing.
                    mMarqueeAdapter.setNewData(newNoticeBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                }
            });
            CommonProto.get().homeHot(new HttpProtocol.Callback<HomeHotBean>() {
                @Override
                public void onSuccess(HomeHotBean homeHotBean) {
                    // A tab left before the reply can no longer load the banner's images.
                    if (!isAdded()) {
                        return;
                    }
                    // Stored before updating the banner so clicks index the same list the banner
                    // displays.
                    mSlide = homeHotBean.data.slide;
                    mBanner.update(mSlide);

                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                }
            });
        }
    }

    public void requestDollLit(final boolean pullDown) {
        // A pull-down resets to page 1; a load-more advances before the request, so pages go 1, 2,
        // 3 with 10 items each. The page stays advanced when the request returns nothing; a failed
        // load-more steps back, so the next one asks for the same page.
        mCurrentPage = pullDown ? 1 : mCurrentPage + 1;
        // Requests 10 rooms of the current page in the selected category.
        CommonProto.get().indexList(mCurrentPage, 10, HomeTypeBean.selectId, new HttpProtocol.Callback<IndexListBean>() {
            @Override
            public void onSuccess(IndexListBean indexListBean) {
                if (pullDown) {
                    // Pull-down replaces the grid's items; load-more appends them, and an empty or
                    // null page tells the user there is no more data.
                    mHomeAdapter.setNewData(indexListBean.data);
                    mRefreshLayout.finishRefreshing();
                } else {
                    mHomeAdapter.appendData(indexListBean.data);
                    mRefreshLayout.finishLoadmore();
                    if (indexListBean.data == null || indexListBean.data.size() == 0) {
                        showOneToast(R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (pullDown) {
                    // A failed refresh keeps the existing items and only stops the spinner.
                    mRefreshLayout.finishRefreshing();
                } else {
                    mCurrentPage -= 1;
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }
}
