/*
 * Shows a paged, pull-to-refresh list of CloudMarket entries for one city, loaded through
 * ActiveManager. onInitView builds the footer, banner and adapter and wires the listeners.
 * onInitData and onRefresh go back to page 1 with isRefresh set, and scrolling to the end of a
 * list of full pages raises page with isLoading set. Each request goes through getActive, whose
 * callbacks read those two flags to decide whether to clear the list, append to it or step page
 * back. mListDatas holds every loaded row and is pushed whole into the adapter after each page,
 * and tapping a row opens its album QR URL in WebViewActivity.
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

public class CloudMarketHlFragment extends BaseLazyFragment implements OnBannerListener, SwipeRefreshLayout.OnRefreshListener {

    private Activity mActivity;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    QuickAdapter<CloudMarket> mListAdapter;
    /**
     * Number of the last page asked for, starting at 1; a load-more raises it before the request,
     * and onError lowers it again if that request fails.
     */
    int page = 1;
    /**
     * Page size is also the "more data" test: only while the list holds page full pages of 10 may
     * another page exist.
     */
    int size = 10;
    List<CloudMarket> mListDatas = new ArrayList<>();
    List<String> mBannerImgs = new ArrayList<>();
    /**
     * Starts true, so no load-more can fire before the first load succeeds; it is set again for a
     * refresh and cleared only by a successful response, which is also when the old rows are
     * dropped.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    View mHeadView, mFootView;
    Banner mBanner;
    TextView mLoadText;
    ProgressBar mProgressBar;
    String userId;
    /**
     * Stays empty unless the arguments carry a city; a blank city makes getActive show the empty
     * view instead of sending a request.
     */
    private String city = "";
    private String labelId = "";

    /**
     * Stores the city under the "city" key, which onInitView reads back into the city field.
     */
    public static CloudMarketHlFragment getInstance(String city) {
        CloudMarketHlFragment fragment = new CloudMarketHlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for preferences, inflation, the adapter and opening the web view.
        mActivity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        // Fills the @InjectView fields through the generated injector, so it has to run before
        // mRefreshLayout is used below.
        ButterKnife.inject(this, rootView);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        // The isRegistered check stops a rebuilt view, which runs onCreateView again, from
        // registering this fragment twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    @Override
    protected void onInitView() {
        // Sets up the footer text, progress bar and adapter that getActive later uses, so this has
        // to run before any load starts.
        super.onInitView();
        userId = AbSharedUtil.getString(mActivity, "userId");
        Bundle bundle = getArguments();
        if (bundle != null) {
            city = bundle.getString("city");
        }
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343237954&di=3631c38e31b71853f3022f29f0150dc5&imgtype=0&src=http%3A%2F%2Fpic6.wed114.cn%2F20160918%2F2016091811102524302348.jpg");
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343238173&di=5322fff780ce8991b0d459ad5f366794&imgtype=0&src=http%3A%2F%2Fwww.37lvpai.com%2FUserEdit%2Fattached%2Fimage%2F20170706%2F2017070617440529529.jpg");
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.item_head, mListView, false);
        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        mBanner.setDelayTime(3000);
        mBanner.setImages(mBannerImgs).setImageLoader(new FrescoImgLoder()).start();
        // Only the footer is added to the list, so it sits at position getCount() of the adapter,
        // which the click listener relies on.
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
                // A blank avatar URL falls back to a bundled placeholder; a blank cover URL leaves
                // the cover view showing whatever it already had.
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
                // Ignores taps on the footer, the row just after the last adapter item.
                if (position == mListAdapter.getCount()) {
                    return;
                }
                CloudMarket item = mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getAlbumQR());
                UIKit.open(mActivity, WebViewActivity.class, bundle);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动停止
                //最后一个显示
                //有数据
                //等于 page 页整页
                //表示有后续数据
                //没有在加载、刷新
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1) & (mListDatas.size() != 0) & (mListDatas.size() == page * size) && !isLoading && !isRefresh) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // 执行加载
                    isLoading = true;
                    // Raised before the request so that getActive sends the next page number.
                    page++;
                    getActive();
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
        // Same reset as onRefresh: with isRefresh set, the response replaces the list rather than
        // appending to it.
        page = 1;
        isRefresh = true;
        getActive();
    }

    /**
     * Banner taps do nothing.
     */
    @Override
    public void OnBannerClick(int position) {

    }

    private void getActive() {
        // With no city, no request is made. The spinner stops and the empty view shows, and
        // because isRefresh stays set, scrolling asks for no page.
        if (StrKit.isBlank(city)) {
            mRefreshLayout.setRefreshing(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadText.setVisibility(View.GONE);
            mErrorText.setText("暂无数据");
            return;
        }
        // One callback serves a first load, a refresh and a load-more alike; isRefresh and
        // isLoading tell them apart.
        mActiveManager.getCloudMarket(city, "1", labelId, 1, page, size, new SubscriberAdapter<ResultList<CloudMarket>>() {
            @Override
            public void success(ResultList<CloudMarket> cloudMarketResult) {
                super.success(cloudMarketResult);
                // Cleared before anything else, so any successful reply ends the load-more state
                // whatever its size.
                isLoading = false;
                // The rows are copied into their own list so that datas.size() below counts only
                // this page, not the whole list.
                List<CloudMarket> datas = new ArrayList<>();
                datas.addAll(cloudMarketResult.getData());
                // Clearing here rather than in onRefresh keeps the old rows on screen until the
                // new first page arrives.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(datas);
                // replaceAll receives the whole accumulated list each time, so the adapter matches
                // mListDatas after every page.
                mListAdapter.replaceAll(mListDatas);
                if (mListDatas.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.GONE);
                    mErrorText.setText("暂无数据");
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than size marks the end. An exactly full last page is caught
                    // by the next request coming back empty, after which the list holds fewer
                    // than page full pages and scrolling asks for none.
                    if (datas.size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error, isRefresh stays true, so no page is asked for until a refresh
                // succeeds and clears the list. A failed load-more keeps the rows shown and asks
                // for the same page at the next scroll.
                mRefreshLayout.setRefreshing(false);
                if (isLoading) {
                    isLoading = false;
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // Reached for a failed first load or refresh. The error text shows in the empty
                // view while rows from an earlier success stay in mListDatas.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }


    @Override
    public void onRefresh() {
        // Drops back to page 1. The list is cleared only when the reply comes, and isRefresh
        // blocks load-more until then.
        page = 1;
        isRefresh = true;
        getActive();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers UserRole posts here on the main thread; the body does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(final UserRole userRole) {

    }

    /**
     * EventBus delivers EventbusBean posts here on the main thread; the body does nothing with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(final EventbusBean eventbusBean) {

    }
}
