/*
 * Shows a city's market entries in a list, with a banner, pull-to-refresh and page-by-page loading
 * at the end of the list. The city comes from the arguments that getInstance sets, and onInitView
 * builds the footer, banner, row adapter and listeners. onInitData and onRefresh set page to 1
 * with isRefresh, and the scroll listener raises page with isLoading. All three then call
 * getActive, whose callback reads those flags to replace or append rows, or to undo the page step
 * when a load-more fails. The fragment is registered on the default EventBus from onCreateView
 * until onDestroy.
 */
package com.cloud.photography.app.fragment.main;

import android.app.Activity;
import android.net.Uri;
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
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.CloudMarket;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.FrescoImgLoder;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudMarketSwFragment extends BaseLazyFragment implements OnBannerListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Context from onAttach, used for shared preferences, inflating the footer and header, the
     * adapter and opening the web view.
     */
    private Activity mActivity;

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    String userId;
    /**
     * One-based page asked for next. size is both the row count per request and the step used to
     * tell a full page from the last one.
     */
    int page = 1;
    int size = 10;
    /**
     * All rows loaded so far, across pages; the adapter is given this whole list after each
     * success.
     */
    List<CloudMarket> mListDatas = new ArrayList<>();
    List<String> mBannerImgs = new ArrayList<>();
    View mHeadView;
    View mFootView;
    TextView mLoadText;
    ProgressBar mProgressBar;
    QuickAdapter<CloudMarket> mListAdapter;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    /**
     * Starts true, so no load-more is asked for until the first load succeeds and clears it.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    Banner mBanner;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    private String city = "";
    /**
     * Passed to the request as is; starts empty.
     */
    private String labelId = "";

    /**
     * Puts the city in the arguments, which the framework keeps when it recreates the fragment.
     * onInitView reads it back, and a blank city makes getActive show the empty view without
     * sending a request.
     */
    public static CloudMarketSwFragment getInstance(String city) {
        Bundle args = new Bundle();
        args.putString("city", city);
        CloudMarketSwFragment fragment = new CloudMarketSwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.inject(this, rootView);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales in as it appears and rests 100 px below the top.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        // onCreateView can run again for the same instance, while onDestroy unregisters only once.
        // EventBus rejects a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        userId = AbSharedUtil.getString(mActivity, "userId");
        Bundle arguments = getArguments();
        if (arguments != null) {
            city = arguments.getString("city");
        }
        // The banner cycles through these two fixed remote images.
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343237954&di=3631c38e31b71853f3022f29f0150dc5&imgtype=0&src=http%3A%2F%2Fpic6.wed114.cn%2F20160918%2F2016091811102524302348.jpg");
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343238173&di=5322fff780ce8991b0d459ad5f366794&imgtype=0&src=http%3A%2F%2Fwww.37lvpai.com%2FUserEdit%2Fattached%2Fimage%2F20170706%2F2017070617440529529.jpg");

        // Passing the list as parent with attachToRoot false gives these views list layout params
        // without adding them; only the footer is added to the list below.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.item_head, mListView, false);
        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);

        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        // 3000 ms between slides; the images are drawn through Fresco.
        mBanner.setDelayTime(3000);
        mBanner.setImages(mBannerImgs).setImageLoader(new FrescoImgLoder()).start();
        // The footer counts in getCount but not in the adapter, so it sits at position
        // mListAdapter.getCount(). The click and scroll checks rely on this.
        mListView.addFooterView(mFootView);
        mListAdapter = new QuickAdapter<CloudMarket>(mActivity, R.layout.listitem_cloud_market) {
            @Override
            protected void convert(BaseAdapterHelper helper, CloudMarket item) {
                helper.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_team_name, item.getBrandName())
                        .setText(R.id.title, item.getName())
                        .setText(R.id.time, item.getGeneralizeTime())
                        .setText(R.id.photos, String.valueOf(item.getPictureNum()))
                        .setText(R.id.tv_look_num, String.valueOf(item.getVisit()))
                        .setText(R.id.tv_like_num, String.valueOf(item.getGiveLike()));
                SimpleDraweeView avatarView = helper.getView(R.id.avatar);
                SimpleDraweeView coverView = helper.getView(R.id.cover);
                // A blank avatar falls back to the default image; a blank cover leaves the view
                // unchanged.
                if (!StrKit.isBlank(item.getAvatar())) {
                    avatarView.setImageURI(Uri.parse(item.getAvatar()));
                } else {
                    avatarView.setActualImageResource(R.mipmap.ic_nomal_boy);
                }
                if (!StrKit.isBlank(item.getAdvertising())) {
                    coverView.setImageURI(Uri.parse(item.getAdvertising()));
                }
            }
        };

        mRefreshLayout.setOnRefreshListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header added, rows are at 0 to count - 1 and the footer is at count. For
                // example, 10 rows put the footer at 10, and tapping it does nothing.
                if (position == mListAdapter.getCount()) {
                } else {
                    CloudMarket cloudMarket = mListAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The entry's album QR value is passed as the page URL.
                    bundle.putString("url", cloudMarket.getAlbumQR());
                    UIKit.open(mActivity, WebViewActivity.class, bundle);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {

                    // getCount includes the footer, so this holds once the footer is on screen;
                    // for example, 20 rows give count 21 and last position 20. Then 20 % 10 == 0
                    // allows page 3, while 15 rows give 15 % 10 = 5 and stop paging.
                    if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                        //判断是否有数据
                        boolean hasData = mListDatas.size() != 0;
                        //判断是否是一页数，因为如果小于size则没有下一页
                        boolean hasNextPager = mListDatas.size() % size == 0;
                        // With no rows there is nothing to page after, which also covers 0 % size
                        // == 0. No page is asked for while one is out or a refresh is pending.
                        if (hasData & hasNextPager && !isLoading && !isRefresh) {
                            // The footer shows its spinner and loading text while the page is out.
                            mProgressBar.setVisibility(View.VISIBLE);
                            mLoadText.setVisibility(View.VISIBLE);
                            mLoadText.setText("加载中...");
                            // The page advances before the request, and is rolled back if that
                            // request fails.
                            isLoading = true;
                            page++;
                            getActive();
                        }
                    }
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
        // Rows are not cleared here. success clears them when the page 1 result arrives, so the
        // old rows stay on screen in the meantime.
        page = 1;
        isRefresh = true;
        getActive();
    }

    private void getActive() {
        // With a blank city no request is made: the spinner stops, the empty view shows the
        // no-data text and the footer text is hidden. isRefresh is left as it was, so after a
        // first load or a refresh it stays true and paging stays off.
        if (StrKit.isBlank(city)) {
            mRefreshLayout.setRefreshing(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadText.setVisibility(View.GONE);
            mErrorText.setText("暂无数据");
            return;
        }
        // Results arrive through the callback below, which shares page, isRefresh and isLoading
        // with the scroll listener.
        mActiveManager.getCloudMarket(city, "2", labelId, 1, page, size, new SubscriberAdapter<ResultList<CloudMarket>>() {
            @Override
            public void success(ResultList<CloudMarket> result) {
                super.success(result);
                // Cleared first, so the next scroll to the end can ask for another page.
                isLoading = false;
                // A separate copy, so pageData.size() is this page's count rather than the running
                // total.
                List<CloudMarket> pageData = new ArrayList<>();
                pageData.addAll(result.getData());

                // The flag is cleared only on success, so after a failed refresh no page is asked
                // for until a refresh succeeds and replaces the list.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                // After a refresh the list now holds only the new page; otherwise the page is
                // appended to the rows already loaded.
                mListDatas.addAll(pageData);
                // The adapter gets the whole accumulated list each time, not just the new page.
                mListAdapter.replaceAll(mListDatas);

                if (mListDatas.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.GONE);
                    mErrorText.setText("暂无数据");
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // A page that is not exactly size rows long is the last one. For example, 4
                    // rows on page 2 make 14 in all, so the footer says all loaded, and 14 % 10 !=
                    // 0 stops the scroll listener from asking again.
                    if (pageData.size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stops the refresh spinner so a failed pull does not keep spinning; rows already
                // loaded stay in place. A failed load-more asks for the same page at the next
                // scroll, with no error view over the rows.
                mRefreshLayout.setRefreshing(false);
                // Only the scroll listener sets isLoading, so it tells a failed load-more from a
                // failed first load or refresh.
                if (isLoading) {
                    isLoading = false;
                    // For example, a failed page 3 returns page to 2, and the next scroll raises
                    // it to 3 again.
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // A first load or refresh failed, so the empty view shows the error text.
                // isRefresh stays true, so paging stays off.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }


    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout on a pull. The old rows stay until the new page 1
        // arrives.
        page = 1;
        isRefresh = true;
        getActive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView. It runs per fragment rather than per view,
        // which is why onCreateView checks before registering.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(EventbusBean bean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(UserRole userRole) {

    }

    @Override
    public void OnBannerClick(int position) {

    }

}
