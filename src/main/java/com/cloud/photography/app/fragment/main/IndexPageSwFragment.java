/*
 * Shows a paged, pull-to-refresh list of activities for one city, with a footer that reports
 * loading progress and an empty view for a blank, failed or missing result. The city comes from
 * the fragment arguments or from a location event. getActive requests the current page, and its
 * callback either replaces or extends mListDatas depending on isRefresh. Pull-to-refresh,
 * onInitData and the apply event all reset page to 1 and set isRefresh, while the scroll listener
 * raises page and sets isLoading. The listeners and callbacks share these two flags and page:
 * success clears both flags, and onError undoes a load-more's page raise.
 */
package com.cloud.photography.app.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.IndexActiveDetailActivity;
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.FrescoImgLoder;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexPageSwFragment extends BaseLazyFragment implements OnBannerListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;

    QuickAdapter<Active> mListAdapter;
    View mHeadView;
    View mFootView;
    TextView mLoadText;
    ProgressBar mProgressBar;
    Banner mBanner;

    String userId;
    /**
     * Page number sent with each request, starting at 1. size is both the page length requested
     * and the divisor that tells whether the list holds only full pages.
     */
    int page = 1;
    int size = 10;
    /**
     * All rows loaded so far. After every success the adapter is handed this whole list, not just
     * the new page.
     */
    List<Active> mListDatas = new ArrayList<>();
    List<String> mBannerImgs = new ArrayList<>();
    /**
     * When true, the next successful response replaces mListDatas instead of appending; cleared
     * after one success. While it is set, scrolling asks for no further page.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    ActiveManager mActiveManager = new ActiveManagerImpl();

    private String city = "";

    /**
     * Stores the city in the arguments, where onInitView reads it back. A fragment created without
     * arguments keeps city as an empty string.
     */
    public static IndexPageSwFragment getInstance(String city) {
        IndexPageSwFragment pageFragment = new IndexPageSwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_new, container, false);
        ButterKnife.inject(this, root);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales as it appears and travels from offset 0 down to 100 pixels.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        // The guard is needed because onCreateView runs again whenever the view is recreated,
        // while the matching unregister happens only once, in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        userId = AbSharedUtil.getString(getActivity(), "userId");
        Bundle bundle = getArguments();
        if (bundle != null)
            city = bundle.getString("city");
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343238173&di=5322fff780ce8991b0d459ad5f366794&imgtype=0&src=http%3A%2F%2Fwww.37lvpai.com%2FUserEdit%2Fattached%2Fimage%2F20170706%2F2017070617440529529.jpg");
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532938298&di=f887f3ba8741cc92881a3cf9365f0eca&imgtype=jpg&er=1&src=http%3A%2F%2Fwww.lyy99.com%2Fuploads%2F2016%2F06%2F261025172011.jpg");
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head, mListView, false);
        mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        // Pages the banner every 3000 ms through the fixed images added above, loading them
        // through FrescoImgLoder.
        mBanner.setDelayTime(3000);
        mBanner.setImages(mBannerImgs)
                .setImageLoader(new FrescoImgLoder())
                .start();
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        mListView.addFooterView(mFootView);
        mListAdapter = new QuickAdapter<Active>(getActivity(), R.layout.listitem_active_sw) {
            @Override
            protected void convert(BaseAdapterHelper helper, Active item) {
                helper.setText(R.id.title, item.getName())
                        .setText(R.id.place, item.getSite())
                        .setText(R.id.time, item.getStartTime())
                        .setText(R.id.count_s, String.valueOf(item.getPhotographer()))
                        .setText(R.id.count_l, String.valueOf(item.getCameraman()))
                        .setText(R.id.count_x, String.valueOf(item.getRetoucher()))
                        .setText(R.id.count_j, String.valueOf(item.getFilmCutter()));
            }
        };
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row follows the adapter rows, so a click at position getCount() lands
                // on it and has no activity behind it.
                if (position == mListAdapter.getCount()) return;
                Active active = mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("activeId", active.getActivityId());
                bundle.putBoolean("isSw", true);
                UIKit.open(getActivity(), IndexActiveDetailActivity.class, bundle);
            }
        });
        //加载更多
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops on the last row, no load-more is out, no
                // refresh is pending and the list holds a whole number of pages. An empty list
                // never triggers it.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)
                        & mListDatas.size() != 0
                        & mListDatas.size() % size == 0
                        && !isLoading && !isRefresh) {
                    // With size 10, a first page of 10 rows passes the check and page becomes 2.
                    // If page 2 then returns 7 rows, the list holds 17, 17 % 10 is not 0, and no
                    // further page is requested. view.getCount() includes the footer, so the last
                    // visible position is the footer row.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    isLoading = true;
                    page++;
                    getActive();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh stays off unless the first row is at position 0 and flush with the top,
                // so a pull while scrolled down scrolls the list instead of refreshing. With no
                // child views it is also off.
                boolean enable = false;
                if (mListView != null && mListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mRefreshLayout.setEnabled(enable);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(Object msg) {
        // Receives every posted object on the main thread, so it filters by type and content. A
        // location bean replaces the city and reloads; a plain object whose text is
        // apply_active_sw refreshes the list.
        if (msg == null) return;
        if (msg instanceof EventbusBean) {
            EventbusBean eventbusBean = (EventbusBean) msg;
            if ("location".equals(eventbusBean.msgType)) {
                city = eventbusBean.msg;
                // isFirst is set back to true before lazyLoad is called, and the empty-view text
                // is reset afterwards to the no-data message.
                isFirst = true;
                lazyLoad();
                mErrorText.setText("暂无数据");
            }
        } else if ("apply_active_sw".equals(msg.toString())) {
            onRefresh();
        }

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Starts as a refresh from page 1, so the first response replaces whatever rows are held.
        page = 1;
        isRefresh = true;
        getActive();
    }

    private void getActive() {
        // Without a usable city (blank, or equal to the location-failure text) no request is sent.
        // Instead, the refresh spinner stops and the empty view asks for location permission.
        if (getString(R.string.location_fail).equals(city) || StrKit.isBlank(city)) {
            mRefreshLayout.setRefreshing(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadText.setVisibility(View.GONE);
            mErrorText.setText(R.string.open_location_permission);
            return;
        }
        mActiveManager.getNewActives(city, "2", page, size, new BaseLazyFragment.SubscriberAdapter<ResultList<Active>>() {
            @Override
            public void success(ResultList<Active> result) {
                super.success(result);
                isLoading = false;
                List<Active> pageData = new ArrayList<>();
                pageData.addAll(result.getData());
                // On a refresh the old rows are dropped only here, once data has arrived, so a
                // refresh that fails leaves the previous rows in mListDatas.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(pageData);
                mListAdapter.replaceAll(mListDatas);
                if (mListDatas.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.GONE);
                    mErrorText.setText("暂无数据");
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than size is taken as the last one. With size 10, a page of 4
                    // rows hides the progress bar and shows the all-loaded text, while a full page
                    // leaves the footer as it was.
                    if (pageData.size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stops the refresh spinner so a failed pull does not keep spinning. A failed
                // load-more keeps the rows shown and asks for the same page at the next scroll; a
                // failed first load or refresh leaves the rows behind the error view.
                super.onError(e);
                mRefreshLayout.setRefreshing(false);
                // When isLoading is set, this failure was a load-more started by the scroll
                // listener, so its page++ is undone. For example, a failed page 3 puts page back
                // to 2, and the next qualifying scroll asks for 3 again.
                if (isLoading) {
                    isLoading = false;
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so the subscription lasts from the
        // first view creation until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Called by the swipe layout and by the apply event. It resets to page 1 and marks a
        // refresh, so the next success replaces the list instead of appending.
        page = 1;
        isRefresh = true;
        getActive();
    }
}
