/*
 * Shows the signed-in user's appointment applications in a paged list with pull-to-refresh,
 * scroll-to-end loading and per-row deletion. Every load goes through getActive, which requests
 * the current page of size rows for the stored userId. The shared fields page, isRefresh and
 * isLoading decide whether a result replaces or extends mListDatas, and how the footer and empty
 * view change. onCreateView must inject the views before onInitView builds the footer and adapter,
 * and onInitData then makes the first request. An "isFromLogin" string posted on EventBus rereads
 * userId and reloads from page 1.
 */
package com.cloud.photography.app.fragment.active;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Apply;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.listview)
    ListView mListView;
    QuickAdapter<Apply> mListAdapter;
    View mFootView;
    TextView mLoadText;
    ProgressBar mProgressBar;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;

    /**
     * Pages start at 1, and refresh, delete and the login event set page back to 1. size is both
     * the rows asked for per request and the divisor that decides whether more pages may exist.
     */
    int page = 1;
    int size = 10;
    /**
     * While true, the next successful load clears mListDatas before appending. It starts true, so
     * the first load replaces rather than extends.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * Holds every row loaded so far across pages, and the adapter is given this whole list on each
     * load.
     */
    List<Apply> mListDatas = new ArrayList<>();
    ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * Read from shared preferences; while it is null no request is made. getActive parses it with
     * Integer.parseInt, which throws if it is not a number.
     */
    String userId;
    public static ApplyFragment getInstance() {
        return new ApplyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_all_active, container, false);
        // Injection must come before any use of the annotated fields, including the refresh layout
        // calls below and everything in onInitView.
        ButterKnife.inject(this, rootView);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales while it appears and travels from offset 0 to rest 100 pixels from
        // the top.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        return rootView;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // EventBus throws when the same subscriber registers twice, so the check lets this method
        // run again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //footview
        mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mListView.addFooterView(mFootView);

        //加入适配器
        mListAdapter = new QuickAdapter<Apply>(getActivity(),R.layout.listitem_my_active_yy) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Apply item) {
                // The place text joins site and address directly, with no separator.
                helper.setText(R.id.title, item.getActivityName())
                        .setText(R.id.place,item.getSite()+item.getAddress())
                        .setText(R.id.user_role,item.getIdentityName())
                        .setText(R.id.time,item.getStartTime());
                TextView status = helper.getView(R.id.status);
                // A null status returns before the delete listener is bound, so such rows never
                // get a delete action; a recycled row's status text and listener are cleared first.
                if(item.getStatus() == null){
                    status.setText("");
                    helper.setOnClickListener(R.id.delete, null);
                    return;
                }
                switch (item.getStatus()){
                    case "1":
                        status.setText("  预约未回复  ");
                        break;
                    case "2":
                        status.setText("　预约成功　");
                        break;
                    case "3":
                        status.setText("  预约已拒绝  ");
                        break;
                }
                // A listener is bound on every convert, and it captures this row's final item, so
                // delete always acts on the row that was clicked.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EnsureDialog().message("您确认要删除该条预约记录吗？")
                                .confirmBtn("确定", new DialogBtnClickListener() {
                                    @Override
                                    public void onBtnClick(SmartDialog smartDialog, int buttonIndex, Object extra) {
                                        smartDialog.dismiss();
                                        // Once the server confirms, the list reloads from page 1
                                        // and replaces its rows, so the deleted record disappears.
                                        mActiveManager.cancleInvition(item.getId(), new SubscriberAdapter<Result>() {
                                            @Override
                                            public void success(Result result) {
                                                super.success(result);
                                                SmartToast.show(result.getMsg());
                                                page = 1;
                                                isRefresh = true;
                                                getActive();
                                            }
                                        });
                                    }
                                }).showInFragment(ApplyFragment.this);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(this);
        //上拉加载
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer, so this holds when the footer is showing: with
                    // 10 rows plus the footer, the count is 11 and the last visible position is
                    // 10.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        // Paging can continue only while the list holds a whole number of pages.
                        // An empty list never loads more. The single & evaluates both sides, which
                        // is harmless here.
                        boolean canLoadMore = mListDatas.size() != 0 & mListDatas.size() % size == 0;
                        // For example, with 20 rows and size 10, 20 % 10 is 0, so page 3 is
                        // requested. With 15 rows, 15 % 10 is 5, so nothing more is asked for.
                        if (canLoadMore && !isLoading) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mLoadText.setVisibility(View.VISIBLE);
                            mLoadText.setText("加载中...");
                            // The page is advanced before the request; a failed request moves it
                            // back, so the next scroll asks for the same page again.
                            isLoading = true;
                            page++;
                            getActive();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(getActivity(),"userId");
        if(userId == null){
            return;
        }
        getActive();
    }

    private void getActive() {
        // Sends the current page and size; the callback below reads isRefresh and isLoading as
        // they stand when the response arrives.
        mActiveManager.getMyApply(Integer.parseInt(userId), page,size, new SubscriberAdapter<ResultList<Apply>>() {
            @Override
            public void success(ResultList<Apply> applyResultList) {
                super.success(applyResultList);
                isLoading = false;
                // Copies the page so that list.size() below still counts only this response after
                // it is merged into mListDatas.
                List<Apply> list = new ArrayList<>();
                list.addAll(applyResultList.getData());
                // A refresh result stops the pull spinner and drops the old rows before the new
                // page is appended.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(list);
                // No rows at all, even after merging, shows the empty view and hides the footer
                // text.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // A short page marks the end. A full last page leaves the footer as it was
                    // until an empty page arrives.
                    if (list.size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The pull spinner is stopped on any failure, whether it was running or not.
                mRefreshLayout.setRefreshing(false);
                // A failed load-more steps page back, hides the footer and keeps the rows already
                // shown.
                if (isLoading) {
                    isLoading = false;
                    page--;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // A failed first load or refresh shows the empty view with an error message;
                // mListDatas is left as it was.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Called by the swipe layout; it restarts from page 1 and marks the result to replace the
        // list.
        page = 1;
        isRefresh = true;
        getActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Any other String event is ignored; after login the user id is reread, since it may have
        // changed or only now exist.
        if(event.equals("isFromLogin")){
            userId = AbSharedUtil.getString(getActivity(),"userId");
            if(userId == null){
                return;
            }
            page = 1;
            isRefresh = true;
            getActive();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
