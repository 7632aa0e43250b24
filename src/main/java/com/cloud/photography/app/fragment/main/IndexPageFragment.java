/*
 * Shows a paged list of activities for one city under a swipe-to-refresh layout, with a footer row
 * that reports loading and the end of the data. onInitData and onRefresh fetch page 1, and an idle
 * scroll at the last row fetches the next page. Each request goes through getActive, whose
 * response handler merges the page into mListDatas and sets the empty view and the footer. The
 * isRefresh and isLoading flags are shared by the scroll listener and both response callbacks.
 * They decide whether a response replaces or extends the rows, and they stop scrolling from asking
 * for a page while one is pending. A "location" event on EventBus switches the city and loads
 * again.
 */
package com.cloud.photography.app.fragment.main;

import android.app.Activity;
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
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexPageFragment extends BaseLazyFragment implements OnBannerListener,SwipeRefreshLayout.OnRefreshListener{

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    /**
     * page is 1-based and size rows are asked for per page. The scroll listener's modulo test
     * relies on every full page holding exactly size rows.
     */
    int page = 1;
    int size = 10;
    /**
     * All rows fetched since the last refresh, in page order; the adapter gets the whole list
     * after each response.
     */
    List<Active> mListDatas = new ArrayList<>();
    List<String> mBannerImgs = new ArrayList<>();
    /**
     * Stays true from a request for page 1 until that request succeeds, so the success clears old
     * rows first and load-more waits meanwhile.
     */
    boolean isRefresh = true;//是否刷新
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading=false;
    View mHeadView,mFootView;
    Banner mBanner;
    TextView mLoadText;
    ProgressBar mProgressBar;
    private Activity mActivity;
    QuickAdapter<Active> mListAdapter;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    String userId;
    /**
     * Stays empty until onInitView reads the arguments; an empty or blank city makes getActive
     * skip the request.
     */
    private String city = "";
    public IndexPageFragment() {
        // Required empty public constructor
    }

    public static IndexPageFragment getInstance(String locationAddr){
        IndexPageFragment indexFrag = new IndexPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city",locationAddr);
        indexFrag.setArguments(bundle);
        return indexFrag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attached activity is used for inflating, for the row layout and for opening the
        // detail screen.
        mActivity=activity;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_new, container, false);
        ButterKnife.inject(this, view);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales in and travels from offset 0 to 100 pixels from the top.
        mRefreshLayout.setProgressViewOffset(true,0,100);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        userId = AbSharedUtil.getString(mActivity, "userId");
        Bundle bundle = getArguments();
        if (bundle!=null){
            city = bundle.getString("city");
        }
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343237954&di=3631c38e31b71853f3022f29f0150dc5&imgtype=0&src=http%3A%2F%2Fpic6.wed114.cn%2F20160918%2F2016091811102524302348.jpg");
        mBannerImgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532343238173&di=5322fff780ce8991b0d459ad5f366794&imgtype=0&src=http%3A%2F%2Fwww.37lvpai.com%2FUserEdit%2Fattached%2Fimage%2F20170706%2F2017070617440529529.jpg");
        // Header and footer are inflated against mListView as parent but not attached, so their
        // layout params fit a list row.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.item_head, mListView, false);
        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mBanner = (Banner) mHeadView.findViewById(R.id.banner);
        //设置图片加载器
        mBanner.setDelayTime(3000);
        mBanner.setImages(mBannerImgs).setImageLoader(new FrescoImgLoder()).start();

        mListView.addFooterView(mFootView);
        // Each row shows an activity's name, site, start time and four staff counts;
        // String.valueOf turns the counts into text for setText.
        mListAdapter = new QuickAdapter<Active>(mActivity, R.layout.listitem_active) {
            @Override
            protected void convert(BaseAdapterHelper helper, Active item) {
                helper.setText(R.id.title, item.getName())
                        .setText(R.id.place, item.getSite())
                        .setText(R.id.time, item.getStartTime())
                        .setText(R.id.count_s,String.valueOf(item.getPhotographer()))
                        .setText(R.id.count_l,String.valueOf(item.getCameraman()))
                        .setText(R.id.count_x,String.valueOf(item.getRetoucher()))
                        .setText(R.id.count_j,String.valueOf(item.getFilmCutter()));
            }
        };
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the footer is added to the list, so list positions match adapter positions,
                // and a tap on the footer at index getCount() opens nothing.
                if (position == mListAdapter.getCount()) return;
                Active active = mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen gets the activity id under the key "activeId".
                bundle.putSerializable("activeId", active.getActivityId());
                UIKit.open(mActivity,IndexActiveDetailActivity.class,bundle);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load more only when idle at the last row, no load-more is out, no refresh is
                // pending, and the list is non-empty and a multiple of size. A short last page
                // stops further loads. The single & still evaluates both sides.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1 & mListDatas.size() != 0 &
                                mListDatas.size() % size == 0 && !isLoading && !isRefresh) {
                    // Shows the footer spinner and loading text, then sets isLoading before the
                    // request, so further idle events do nothing until a response arrives.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    isLoading=true;
                    // With size 10 and 20 rows after two full pages, 20 % 10 is 0, so page becomes
                    // 3. A third page of 4 rows gives 24 rows, which stops further loads.
                    page++;
                    getActive();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh works only when the list is scrolled fully to its top; with no
                // child laid out it stays off.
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

    @Override
    public void OnBannerClick(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(Object evt){
        // Subscribing with Object makes EventBus deliver every posted event here, so the type is
        // checked before use.
        if(evt==null) return;
        if(evt instanceof EventbusBean) {
            EventbusBean bean = (EventbusBean) evt;
            if ("location".equals(bean.msgType)) {
                city = bean.msg;
                // Setting isFirst again lets lazyLoad fetch again even if it already ran for the
                // old city.
                isFirst=true;//定位城市改变
                lazyLoad();
                mErrorText.setText("暂无数据");
            }
        } else {
            // Any other event triggers a refresh only when its toString equals "apply_active_hl",
            // for example that exact String posted as the event.
            if("apply_active_hl".equals(evt.toString())){
                onRefresh();
            }
        }
    }
    @Override
    protected void onInitData() {
        super.onInitData();
        // Resets to page 1 with isRefresh set, so the success handler replaces whatever rows are
        // already shown.
        page = 1;
        isRefresh = true;
        getActive();
    }
    private void getActive() {
        // With no usable city, no request is made: the spinner stops, the empty view shows with
        // the permission text and the footer text hides. page and the flags are left unchanged.
        if(getString(R.string.location_fail).equals(this.city)||StrKit.isBlank(city)){
            mRefreshLayout.setRefreshing(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadText.setVisibility(View.GONE);
            mErrorText.setText(R.string.open_location_permission);
            return;
        }
        // The callbacks run later; until then isRefresh or isLoading marks the request as pending.
        mActiveManager.getNewActives(city, "1", page, size, new SubscriberAdapter<ResultList<Active>>() {
            @Override
            public void success(ResultList<Active> result) {
                super.success(result);
                isLoading=false;
                // The page is copied first, so its own size can still be checked after it is
                // merged into mListDatas.
                final List<Active> pageData = new ArrayList<>();
                pageData.addAll(result.getData());
                // On a refresh that returns 10 rows, the old rows are cleared and the list holds
                // 10. isRefresh then turns false, so scrolling may load page 2.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(pageData);
                mListAdapter.replaceAll(mListDatas);
                // An empty result after a refresh shows the empty view with the no-data text and
                // hides the footer.
                if(mListDatas.size()==0){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.GONE);
                    mErrorText.setText("暂无数据");
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than size means no more data, so the footer shows "loaded
                    // all". A page of exactly size keeps load-more possible even if the next page
                    // comes back empty, and clears the footer until the next load-more starts.
                    if (pageData.size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more keeps the rows shown and asks for the same page at the next
                // scroll. A failed first load or refresh shows the error text, and isRefresh stays
                // true so no further page is asked for the rows kept.
                mRefreshLayout.setRefreshing(false);
                if(isLoading){
                    isLoading=false;
                    page=page-1;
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
    public void onRefresh() {
        // Same reset as onInitData. It runs on a pull gesture and on the "apply_active_hl" event.
        page = 1;
        isRefresh = true;
        getActive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, which is guarded there by isRegistered.
        EventBus.getDefault().unregister(this);
    }

    public void showFABAnimation(View fab) {
        // Each holder has one value, so alpha and both scales animate from their current values to
        // 1 over 400 ms, leaving the view fully opaque at full size.
        ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f))
                .setDuration(400)
                .start();
    }

    public void hideFABAnimation(View fab) {
        // Same as showFABAnimation but toward 0, leaving the view transparent and shrunk to
        // nothing; its visibility flag is not changed.
        ObjectAnimator.ofPropertyValuesHolder(fab,
                PropertyValuesHolder.ofFloat("alpha", 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f))
                .setDuration(400)
                .start();
    }
}
