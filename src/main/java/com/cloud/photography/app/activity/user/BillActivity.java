/*
 * Shows the user's bills one page at a time, with pull-to-refresh and load-more on scroll.
 * onInitView builds the list, its footer and both listeners, and onInitData reads the stored user
 * id and asks for the first page. getDatas is the single request path: page, size and the flags
 * isRefresh and isLoading decide whether a response replaces or extends mListDatas and how the
 * footer and empty view look. A refresh sets page back to 1 and raises isRefresh so the next
 * success clears old rows, while a load-more raises page and isLoading until the request ends.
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
import com.cloud.photography.app.modle.Bill;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：账单
 */
public class BillActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
    /**
     * Holds every row loaded so far, across pages; the adapter is handed the whole list again
     * after each success.
     */
    List<Bill> mListDatas = new ArrayList<>();
    QuickAdapter<Bill> mListAdapter;
    UserManager userManager = new UserManagerImpl();
    TextView mLoadText;
    ProgressBar mProgressBar;
    View mFootView;
    String userId;
    /**
     * Starts true so the first successful response also clears the list and stops the refresh
     * spinner.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * One-based page number sent to getPayBill; size is both the page size asked for and the test
     * for whether a full page came back.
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
        mTitle.setText("账单");

        // 设置刷新时动画的颜色，可以设置4个
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        mRefreshLayout.setProgressViewOffset(true, 0, 100);

        // Inflated against the list so it gets list layout params, but not attached, since
        // addFooterView adds it.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        // The footer counts in getCount, so the last visible position equal to getCount() - 1
        // means the footer is on screen.
        mListView.addFooterView(mFootView, null, true);
        // 去掉分割线
        mListView.setFooterDividersEnabled(false);

        mListAdapter = new QuickAdapter<Bill>(this, R.layout.listitem_bill) {
            protected void convert(BaseAdapterHelper helper, Bill bill) {
                helper.setText(R.id.name, bill.getName());
                helper.setText(R.id.money, "￥" + bill.getMoney() + "");
                helper.setText(R.id.time, bill.getDateTime());
            }
        };
        mListView.setAdapter(mListAdapter);

        // 设置刷新监听
        mRefreshLayout.setOnRefreshListener(this);
        // A new page is asked for only when scrolling stops with the footer visible, no load
        // pending and a non-zero multiple of size rows held. With 40 rows, page goes from 2 to 3;
        // with 27 rows the last page was short, so no request is made.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // 滚动停止且当前滚动条在最底部
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !isLoading && mListDatas.size() != 0 & mListDatas.size() % size == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    isLoading = true;
                    // The page is raised before the request; onError lowers it again if the
                    // load-more fails.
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
        // A null id means no stored user: no request is made and the list stays blank.
        userId = AbSharedUtil.getString(this, "userId");
        if (userId == null) {
            return;
        }
        getDatas();
    }

    private void getDatas() {
        // userId must be a decimal integer string, since Integer.parseInt throws on anything else.
        userManager.getPayBill(Integer.parseInt(userId), page, size, new SubscriberAdapter<ResultList<Bill>>() {
            @Override
            public void success(ResultList<Bill> billResultList) {
                super.success(billResultList);
                // Cleared first so the next scroll can ask for another page.
                isLoading = false;
                // On refresh, old rows are dropped only once the new first page has arrived, so
                // they stay visible while it loads.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(billResultList.getData());
                // An empty list here means the first page or a refresh returned nothing; the
                // adapter is still reset so earlier rows vanish.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // A short page marks the end: 20 rows plus 7 gives 27, and the footer shows
                    // all loaded. If the last page is exactly 20, the next scroll gets 0 rows, and
                    // 0 != 20 shows the same text.
                    if (billResultList.getData().size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The refresh spinner is stopped here too, or it would keep spinning after a
                // failed request. A failed load-more keeps the rows shown and asks for the same
                // page at the next scroll.
                mRefreshLayout.setRefreshing(false);
                // isLoading tells a failed load-more apart from a failed first load or refresh.
                if (isLoading) {
                    isLoading = false;
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // isRefresh stays true after a failed refresh, so the next successful response
                // still clears the old rows.
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a stored userId no request is made, as in onInitData; the spinner stops.
        if (userId == null) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // 重置
        page = 1;
        // Raised so the first-page response replaces the list instead of being appended to it.
        isRefresh = true;
        getDatas();
    }
}
