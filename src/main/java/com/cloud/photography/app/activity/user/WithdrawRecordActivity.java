/*
 * Lists the user's withdrawal records page by page, with pull-to-refresh and loading of the next
 * page once the list is scrolled to its end. onRefresh and the scroll listener set page, isRefresh
 * and isLoading, then call getDatas. Its callbacks read the same flags to decide whether to
 * replace or append rows and how to undo a failed request. mListDatas accumulates every loaded
 * page and is handed to the adapter after each response. Responses touch the footer views and the
 * adapter, so onInitView must run before onInitData triggers the first request.
 */
package com.cloud.photography.app.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.Withdraw;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    TextView mLoadText;
    ProgressBar mProgressBar;
    View mFootView;

    QuickAdapter<Withdraw> mListAdapter;
    List<Withdraw> mListDatas = new ArrayList<Withdraw>();
    UserManager userManager = new UserManagerImpl();

    String userId;
    /**
     * Starts true so the first response clears the list and stops the refresh spinner; onRefresh
     * sets it again.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * page is 1-based. size is both the page size requested and the test for a full page.
     */
    private int page = 1;
    private int size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        mTitle.setText("提现记录");

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        mRefreshLayout.setProgressViewOffset(true, 0, 100);

        // The footer shows load progress and the end-of-list text. It is added before setAdapter,
        // which older Android versions require for footer views.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);

        mListAdapter = new QuickAdapter<Withdraw>(this, R.layout.listitem_withdraw_record) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final Withdraw item) {
                // The status gets the content appended in brackets only when the content is
                // non-blank. For example, status "A" with content "B" shows A[B].
                helper.setText(R.id.apply_time, item.getStartTime());
                helper.setText(R.id.withdraw, "￥" + item.getMoney());
                helper.setText(R.id.audit_time, item.getEndTime());

                if (StrKit.isBlank(item.getContent())) {
                    helper.setText(R.id.status, item.getStatus());
                } else {
                    helper.setText(R.id.status, item.getStatus() + "[" + item.getContent() + "]");
                }
            }
        };

        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolled to the end and the last page came back full
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)
                        && !isLoading & mListDatas.size() != 0 & mListDatas.size() % size == 0) {
                    // Example with size 20: 40 rows pass the modulo test and page becomes 3. With
                    // 27 rows or 0 rows, no request is sent.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // isLoading is set before the request, so further idle scroll events at the
                    // bottom send no duplicate until a callback clears it.
                    isLoading = true;
                    page += 1;
                    getDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();

        userId = AbSharedUtil.getString(this, "userId");
        // Only null stops the first load. Any other string, even an empty one, is sent as the user
        // id.
        if (null == userId) {
            return;
        }

        getDatas();
    }

    private void getDatas() {
        userManager.getWithdrawRecord(userId, page, size, new SubscriberAdapter<ResultList<Withdraw>>() {
            @Override
            public void success(ResultList<Withdraw> list) {
                super.success(list);
                isLoading = false;

                // A refresh response replaces the rows. Any other response appends, so page N's
                // rows follow those of pages 1 to N-1.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }

                mListDatas.addAll(list.getData());

                // With no rows at all, the empty view and its text are shown and the footer text
                // is hidden.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);

                    // A page shorter than size marks the end. For example, 20 rows followed by a
                    // page of 7 shows the all-loaded text, and the total of 27 also fails the
                    // scroll listener's modulo test.
                    if (list.getData().size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure stops the spinner. A failed load-more keeps the rows shown and asks
                // for the same page at the next scroll; any other failure shows the error view and
                // hides the footer text.
                mRefreshLayout.setRefreshing(false);
                // isRefresh is left unchanged here, so after a failed refresh the next successful
                // response still clears the list first.
                if (isLoading) {
                    isLoading = false;
                    // For example, a failed request for page 3 leaves page at 2, and the next
                    // scroll raises it to 3 again.
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 and setting isRefresh makes the response clear and replace every
        // loaded row instead of appending.
        page = 1;
        isRefresh = true;
        getDatas();
    }
}
