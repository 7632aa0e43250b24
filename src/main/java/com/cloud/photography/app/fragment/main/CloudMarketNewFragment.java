/*
 * Shows a paged list of cloud-market entries for one city, with pull-to-refresh, load-more on
 * scrolling to the footer, a sort popup, a label filter dialog and a city picker. The page number,
 * the isRefresh and isLoading flags and the accumulated rows in mListDatas are shared by every
 * path, and all of them end in getActive. onCreateView injects the views and registers on
 * EventBus. onInitView builds the footer, adapter and listeners and quietly prefetches labels, and
 * onInitData asks for page one. A picked city travels as an EventBus "location" event to the
 * location method, which stores it as the city used by later requests.
 */
package com.cloud.photography.app.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新多同城云市场fragment
 */
public class CloudMarketNewFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These fields are filled by the generated injector in onCreateView and set back to null by
     * its reset.
     */
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    @InjectView(R.id.location_addr)
    TextView location_addr;
    @InjectView(R.id.ll_head)
    LinearLayout ll_head;

    View mHeadView;
    View mFootView;
    QuickAdapter<CloudMarket> mListAdapter;
    TextView mLoadText;
    ProgressBar mProgressBar;

    String userId;
    /**
     * Page number sent with each request, starting at 1; load-more raises it before the request
     * and a failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Page size sent with each request, also used to tell whether more pages may exist. For
     * example, 25 rows gives 25 % 10 = 5, so scrolling asks for no further page.
     */
    int size = 10;
    List<CloudMarket> mListDatas = new ArrayList<>();
    /**
     * Starts true, so the first response replaces whatever rows are held; load-more stays blocked
     * until a first page succeeds.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    private Activity mActivity;
    /**
     * A blank city, or one equal to the location-failure string, stops getActive from sending any
     * request.
     */
    private String city = "";
    /**
     * Label filter sent with each request; the dialog's reset button sets it back to empty.
     */
    private String labelId = "";
    /**
     * Sort order from 1 to 3, matching radio button sort - 1 in the sort popup.
     */
    private int sort = 1;
    /**
     * Filled by getLabel; the search dialog's tags are indexed by positions in this list.
     */
    List<UserRole> mLabels = new ArrayList<>();

    /**
     * The city goes into the arguments, where onInitView reads it back.
     */
    public static CloudMarketNewFragment getInstance(String city) {
        CloudMarketNewFragment fragment = new CloudMarketNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for inflating, preferences, dialogs and opening pages.
        mActivity = activity;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloudmarket, container, false);
        ButterKnife.inject(this, view);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The refresh spinner scales in and travels from offset 0 to 100.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        // EventBus rejects a second registration of the same subscriber; registration is undone
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        userId = AbSharedUtil.getString(mActivity, "userId");
        Bundle bundle = getArguments();
        if (bundle != null) {
            city = bundle.getString("city");
        }
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.item_head, mListView, false);
        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        // The footer carries the loading text and progress bar. It is added before setAdapter,
        // which ListView needs on older Android releases.
        mListView.addFooterView(mFootView);
        mListAdapter = new QuickAdapter<CloudMarket>(mActivity, R.layout.listitem_cloud_market) {
            @Override
            protected void convert(BaseAdapterHelper helper, CloudMarket item) {
                //给item赋值
                helper.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_team_name, item.getBrandName())
                        .setText(R.id.title, item.getName())
                        .setText(R.id.time, item.getGeneralizeTime())
                        .setText(R.id.photos, String.valueOf(item.getPictureNum()))
                        .setText(R.id.tv_look_num, String.valueOf(item.getVisit()))
                        .setText(R.id.tv_like_num, String.valueOf(item.getGiveLike()));
                //图片
                SimpleDraweeView avatarView = helper.getView(R.id.avatar);//头像
                SimpleDraweeView coverView = helper.getView(R.id.cover);
                // A blank avatar falls back to the bundled default image.
                if (!StrKit.isBlank(item.getAvatar())) {
                    avatarView.setImageURI(Uri.parse(item.getAvatar()));
                } else {//默认图片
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
                // No header is added, so positions 0 to getCount() - 1 are entries and getCount()
                // itself is the footer. With 10 rows, a tap at position 10 is ignored.
                if (position == mListAdapter.getCount()) return;
                CloudMarket cloudMarket = mListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", cloudMarket.getAlbumQR());
                UIKit.open(mActivity, WebViewActivity.class, bundle);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load more only when scrolling stops on the last row, which is the footer, no
                // load-more is out, no refresh is pending and the list holds a whole number of
                // pages, not zero.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 &
                        (mListDatas.size() != 0) & (mListDatas.size() % size == 0) && !isLoading && !isRefresh) {
                    // For example, with 20 rows the footer sits at index 20 of 21 views, and 20 %
                    // 10 == 0, so page 3 is requested.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // Set before the request so further idle scroll events send no duplicate
                    // request.
                    isLoading = true;
                    page++;
                    getActive();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Prefetches labels in the background so the search button can open the dialog at once.
        getLabel(true);
    }

    /**
     * 选择位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(EventbusBean locationEvent) {
        // Only events of type "location" count; the picked name becomes both the shown label and
        // the city for later requests.
        if (locationEvent != null && "location".equals(locationEvent.msgType)) {
            location_addr.setText(locationEvent.msg);
            city = locationEvent.msg;
            isFirst = true;
            lazyLoad();
            mErrorText.setText("暂无数据");
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Starts over from page one; isRefresh makes the response replace the held rows.
        page = 1;
        isRefresh = true;
        getActive();
    }

    /**
     * 获取活动
     */
    private void getActive() {
        // Without a usable city no request is made, and the else branch shows the
        // location-permission prompt.
        if (!getString(R.string.location_fail).equals(city) && !StrKit.isBlank(city)) {
            mActiveManager.getCloudMarket(city, null, labelId, sort, page, size, new SubscriberAdapter<ResultList<CloudMarket>>() {
                @Override
                public void success(ResultList<CloudMarket> result) {
                    super.success(result);
                    isLoading = false;
                    // The page's own rows are kept apart so their count can be checked against
                    // size below.
                    List<CloudMarket> cloudMarkets = new ArrayList<CloudMarket>();
                    cloudMarkets.addAll(result.getData());
                    // Old rows are cleared only when the new first page arrives, so they stay
                    // visible while a refresh is pending.
                    if (isRefresh) {
                        mRefreshLayout.setRefreshing(false);
                        mListDatas.clear();
                        isRefresh = false;
                    }
                    mListDatas.addAll(cloudMarkets);
                    // The adapter always gets the whole accumulated list, not just the new page.
                    mListAdapter.replaceAll(mListDatas);
                    if (mListDatas.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mLoadText.setVisibility(View.GONE);
                        mErrorText.setText("暂无数据");
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        // A short page means the end was reached. For example, page 3 returning 4
                        // rows gives 24 rows and "已加载全部"; if a full page was the last, the next
                        // request returns 0 rows and ends the same way.
                        if (cloudMarkets.size() != size) {
                            mProgressBar.setVisibility(View.GONE);
                            mLoadText.setVisibility(View.VISIBLE);
                            mLoadText.setText("已加载全部");
                        }
                    }
                    // A first page (refresh, new sort, label or city) shows from the top; a
                    // further page keeps the user's place.
                    if (page == 1) {
                        mListView.setSelection(0);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // The spinner is stopped on every failure, whichever request failed.
                    mRefreshLayout.setRefreshing(false);
                    // A failed load-more keeps the rows shown and asks for the same page at the
                    // next scroll. A failed first load or refresh shows the error text over the
                    // rows kept, and isRefresh stays true so no further page is asked for them.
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
        } else {
            // The spinner is stopped here too, since a pull-to-refresh reaches this branch without
            // any request.
            mRefreshLayout.setRefreshing(false);
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadText.setVisibility(View.GONE);
            mErrorText.setText(R.string.open_location_permission);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Also used after a sort, label or reset choice, so each change reloads from page one.
        page = 1;
        isRefresh = true;
        getActive();
    }

    @OnClick({R.id.location_addr, R.id.tv_sort, R.id.search})
    public void clickBtn(View v) {
        // Each case matches one of the three ids bound in the annotation above.
        switch (v.getId()) {
            case R.id.location_addr://地址
                // The picker's located-city entry shows the current label text, with "-1" as its
                // id.
                CityPicker.from(this)
                        .enableAnimation(false)
                        .setLocatedCity(new LocatedCity(location_addr.getText().toString(), "定位城市", "-1"))
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                location_addr.setText(data.getName());
                                //选择地址之后 刷新界面
                                //发送定位地址
                                EventBus.getDefault().post(new EventbusBean("location", data.getName()));
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onLocate() {

                            }
                        })
                        .show();
                break;
            case R.id.tv_sort://排序
                showPopupWindow();
                break;
            case R.id.search://搜索
                // Labels may still be missing if the automatic prefetch failed or has not
                // returned; this fetch shows progress and opens the dialog when it succeeds.
                if (mLabels.size() <= 0) {
                    getLabel(false);
                } else {
                    searchDialog();
                }
                break;
        }
    }

    /**
     * 显示排序弹窗
     */
    private void showPopupWindow() {
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = View.inflate(mActivity, R.layout.popup_cloudmarket_sort, null);//加载视图
        // The current sort is checked before the listener is set, so showing the popup does not
        // trigger a reload.
        RadioGroup rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort);
        ((RadioButton) rg_sort.getChildAt(sort - 1)).setChecked(true);
        // A background drawable is set so touches outside the popup can dismiss it on older
        // Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(ll_head);
        }
        rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The popup closes on any choice; the checked child's index then maps to sort 1, 2
                // or 3.
                popupWindow.dismiss();
                if (((RadioButton) group.getChildAt(0)).isChecked()) {
                    sort = 1;
                } else if (((RadioButton) group.getChildAt(1)).isChecked()) {
                    sort = 2;
                } else if (((RadioButton) group.getChildAt(2)).isChecked()) {
                    sort = 3;
                }
                // Any choice, even the one already set, reloads page one.
                onRefresh();
            }
        });
    }

    /**
     * 搜索对话框
     */
    private void searchDialog() {
        final View searchView = View.inflate(mActivity, R.layout.dialog_cloud_search, null);
        final TagFlowLayout flowLayout = (TagFlowLayout) searchView.findViewById(R.id.flowLayout);
        // Tag positions equal indexes into mLabels, which the confirm button relies on.
        flowLayout.setAdapter(new TagAdapter<UserRole>(mLabels) {
            @Override
            public View getView(FlowLayout parent, int position, UserRole userRole) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_label, flowLayout, false);
                TextView textView = (TextView) view.findViewById(R.id.label);
                String label = StrKit.valueOf(userRole.getName());
                textView.setText(label);
                return view;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setView(searchView)
                .setTitle("请选择活动标签").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserRole userRole = null;
                        // The lowest selected index wins. For example, a selection of {2, 5} picks
                        // mLabels.get(2); an empty selection leaves userRole null, so labelId and
                        // the list stay unchanged.
                        for (int i = 0; i < mLabels.size(); i++) {
                            //获取 选择的 标签
                            Set<Integer> selectedList = flowLayout.getSelectedList();
                            if (selectedList.isEmpty()) {
                                break;
                            }
                            if (selectedList.contains(i)) {
                                userRole = mLabels.get(i);
                                break;
                            }
                        }
                        if (userRole != null) {
                            labelId = userRole.getId();
                            onRefresh();
                        }
                    }
                }).setNeutralButton("重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing labelId drops the label filter for the reload.
                        labelId = "";
                        onRefresh();
                    }
                }).setNegativeButton("取消", null).setCancelable(false);
        builder.show();
    }

    /**
     * 获取活动种类
     */
    private void getLabel(final boolean isAuto) {
        // When isAuto is true, the inherited onStart and onError are skipped, so the background
        // prefetch shows no progress or error.
        mActiveManager.getActiveLabel(new SubscriberAdapter<ResultList<UserRole>>() {
            @Override
            public void onStart() {
                if (!isAuto) {
                    super.onStart();
                }
            }

            @Override
            public void success(ResultList<UserRole> result) {
                super.success(result);
                // Cleared first so a repeated fetch replaces the labels instead of duplicating
                // them.
                mLabels.clear();
                mLabels.addAll(result.getData());
                if (!isAuto) {
                    // Only a fetch started by the search button opens the dialog.
                    searchDialog();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isAuto) {
                    super.onError(throwable);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
