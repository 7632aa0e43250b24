/*
 * Lists the activity invitations sent to the signed-in user, one page at a time, with
 * pull-to-refresh and a load-more step at the bottom of the list. The scroll listener, onRefresh
 * and the single response handler in getInvitions share page, isRefresh and isLoading. A refresh
 * resets page to 1 and clears the rows when its response arrives; a load-more raises page and
 * appends. Tapping an unanswered invitation opens an agree/refuse dialog, and after the server
 * replies the list reloads from page 1.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Invition;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请：我收到的活动邀请，点击未回复的一条选择同意或拒绝。
 * isAgree: "1" 已同意, "2" 已拒绝, 其他 未回复.
 */
public class InviteFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    ListView mListView;
    SwipeRefreshLayout mRefreshLayout;
    TextView mErrorText;
    TextView mLoadText;
    ProgressBar mProgressBar;
    QuickAdapter<Invition> mListAdapter;

    /**
     * 1-based number of the page last asked for.
     */
    int page = 1;
    /**
     * Page size; a response holding fewer rows than this marks the end of the list.
     */
    int size = 10;
    /**
     * Starts true, so the first load also clears the rows and stops the refresh spinner just like
     * a pull-to-refresh.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * Every row loaded so far; the adapter is refilled from this list after each page arrives.
     */
    List<Invition> mListDatas = new ArrayList<>();
    ActiveManager mActiveManager = new ActiveManagerImpl();
    String userId;

    public static InviteFragment getInstance() {
        return new InviteFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the list, the refresh layout and the error text are looked up here; onInitView adds
        // the footer and the adapter, and it needs mListView to exist.
        View rootView = inflater.inflate(R.layout.fragment_invite, container, false);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mErrorText = (TextView) rootView.findViewById(R.id.errorText);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        return rootView;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) footView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) footView.findViewById(R.id.progress);
        // The footer is added before setAdapter, which older Android versions require for footers.
        // It is also not selectable, so tapping it triggers no item click.
        mListView.addFooterView(footView, null, false);
        mListAdapter = new QuickAdapter<Invition>(getActivity(), R.layout.listitem_invite) {
            @Override
            protected void convert(BaseAdapterHelper helper, Invition item) {
                helper.setText(R.id.title, item.getActivityName())
                        .setText(R.id.user_role, "邀请职位：" + StrKit.valueOf(item.getIdentityName()))
                        .setText(R.id.time, item.getStartTime())
                        .setText(R.id.place, item.getAddress())
                        .setText(R.id.nickname, "邀请人：" + StrKit.valueOf(item.getNickname()))
                        .setText(R.id.status, "1".equals(item.getIsAgree()) ? "已同意"
                                : "2".equals(item.getIsAgree()) ? "已拒绝" : "未回复");
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added, so the list position is the index into mListDatas.
                final Invition item = mListDatas.get(position);
                // Answered invitations ("1" agreed, "2" refused) open no dialog.
                if ("1".equals(item.getIsAgree()) || "2".equals(item.getIsAgree())) {
                    return;
                }
                // InvitionDialog picks a role (摄影师/修图师), not an answer: agree/refuse here.
                new EnsureDialog()
                        .message("是否接受" + StrKit.valueOf(item.getActivityName()) + "的邀请？")
                        .confirmBtn("同意", new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object data) {
                                dialog.dismiss();
                                reply(item.getId(), true);
                            }
                        })
                        .cancelBtn("拒绝", R.color.black, new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object data) {
                                dialog.dismiss();
                                reply(item.getId(), false);
                            }
                        }).showInFragment(InviteFragment.this);
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // At the bottom, load the next page while the list holds whole pages and none is out.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1
                        && !isLoading && mListDatas.size() != 0 && mListDatas.size() % size == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    isLoading = true;
                    // page is raised before the request, and onError lowers it again if the
                    // request fails.
                    page++;
                    getInvitions();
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
        userId = AbSharedUtil.getString(getActivity(), "userId");
        if (userId == null) {
            return;
        }
        getInvitions();
    }

    private void getInvitions() {
        // The saved userId string is parsed to the int the request takes.
        mActiveManager.getInvitionList(Integer.parseInt(userId), page, size, new SubscriberAdapter<ResultList<Invition>>() {
            @Override
            public void success(ResultList<Invition> result) {
                super.success(result);
                isLoading = false;
                // A refresh drops the old rows only when the new first page has arrived, so the
                // list stays filled while it reloads.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(result.getData());
                mListAdapter.replaceAll(mListDatas);
                // The error text also serves as the empty-list message.
                mErrorText.setVisibility(mListDatas.isEmpty() ? View.VISIBLE : View.GONE);
                mErrorText.setText("暂无邀请");
                // A short page ends paging. For example, 7 rows with size 10, or an empty list,
                // ends it. The footer then reads "已加载全部", or is hidden when there are no rows at
                // all.
                if (mListDatas.isEmpty() || result.getData().size() != size) {
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(mListDatas.isEmpty() ? View.GONE : View.VISIBLE);
                    mLoadText.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The spinner is stopped on any failure, including the failure of a refresh.
                mRefreshLayout.setRefreshing(false);
                // A failed load-more keeps the rows shown and asks for the same page at the next scroll.
                if (isLoading) {
                    isLoading = false;
                    // Example: a scroll asked for page 3 and failed, so page goes back to 2 and
                    // the next scroll asks for page 3 again.
                    page--;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // A failed first load or refresh shows "请求错误" but keeps any rows already shown;
                // isRefresh stays true, so the next success still clears them.
                mErrorText.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    /**
     * Sends the answer for one invitation id; agree and refuse share the same success handler.
     */
    private void reply(int id, boolean agree) {
        SubscriberAdapter<Result> subscriber = new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                // Shows the server's message, then reloads from page 1 so the status column shows
                // the new answer.
                SmartToast.show(result.getMsg());
                onRefresh();
            }
        };
        if (agree) {
            mActiveManager.agreeInvition(id, subscriber);
        } else {
            mActiveManager.refuseInvition(id, subscriber);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page here is enough; the old rows are cleared in the success handler because
        // isRefresh is set.
        page = 1;
        isRefresh = true;
        getInvitions();
    }
}
