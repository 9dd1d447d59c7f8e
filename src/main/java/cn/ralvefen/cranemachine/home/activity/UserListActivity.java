/*
 * Lists the audience of one room page by page and opens a viewer's profile on tap. The room id
 * comes from the intent. loadPage asks for page mPage with PAGE_SIZE rows, appends the answer and
 * advances mPage only on success, so after a failure the more button retries the same page. The
 * more button stays visible while fewer rows are shown than the server's total.
 */
package cn.ralvefen.cranemachine.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.base.activity.BaseActivity;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;

/**
 * 房间的围观用户，分页加载，点一位进入其主页
 */
public class UserListActivity extends BaseActivity {
    private static final String EXTRA_ROOM_ID = "room_id";
    private static final int PAGE_SIZE = 20;
    private String mRoomId;
    /**
     * The next page to request, starting at 1 and increased after each successful load.
     */
    private int mPage = 1;
    private View mBtnMore;
    private final BaseRecyclerAdapter<AudienceListBean.DataBean> mAdapter = new BaseRecyclerAdapter<AudienceListBean.DataBean>() {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_room_user;
        }

        @Override
        protected void onBind(CommonHolder holder, AudienceListBean.DataBean item, int position) {
            GlideUtil.loadCircleImg(UserListActivity.this, item.avatar, holder.<ImageView>getView(R.id.iv_avatar));
            holder.<TextView>getView(R.id.tv_name).setText(item.user_nicename);
        }
    };

    public static Intent newIntent(Context context, String roomId) {
        return new Intent(context, UserListActivity.class).putExtra(EXTRA_ROOM_ID, roomId);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        RecyclerView rvUser = findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(this));
        rvUser.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The tapped row's item id becomes the profile screen's user id.
                startActivity(UserInformationActivity.newIntent(UserListActivity.this, mAdapter.getItem(position).id));
            }
        });
        mBtnMore = findViewById(R.id.btn_more);
        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        // The first page loads as soon as the screen opens. Later pages load only from the more
        // button.
        loadPage();
    }

    private void loadPage() {
        CommonProto.get().game_audience(mPage, PAGE_SIZE, mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean bean) {
                // Advanced only here, so a failed request leaves mPage where it was.
                mPage++;
                mAdapter.appendData(bean.data);
                // For example, with a total of 45 and pages of 20, the list shows 20 and then 40
                // rows, both below 45, so the button stays visible. After page 3 the list shows 45
                // rows and the button is hidden.
                mBtnMore.setVisibility(mAdapter.getItemCount() < bean.total ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }
}
