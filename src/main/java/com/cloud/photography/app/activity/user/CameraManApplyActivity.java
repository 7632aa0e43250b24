/*
 * Lists the people who applied to one activity, one page at a time, and lets the reviewer agree to
 * or refuse each application. onInitData takes the activity id from the intent extras and the user
 * id from shared preferences, then getDatas fetches page 1. Pull-to-refresh and a confirmed
 * decision both reset page to 1 and set isRefresh, so the next result replaces the list. Scrolling
 * to the bottom raises page and appends the result. isRefresh and isLoading are cleared only in
 * getDatas' callbacks. Tapping a row opens a web page about that applicant, and the footer row
 * shows the loading and end-of-list states.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Apply;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄影师申报页面
 *
 */
public class CameraManApplyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    @InjectView(R.id.title)
    TextView mTitle;
    View mFootView;
    ProgressBar mProgressBar;
    TextView mLoadText;

    /**
     * Backing list for the adapter: each page is appended here and the whole list is passed to
     * replaceAll, so every row shown comes from this list.
     */
    List<Apply> mListDatas = new ArrayList<>();
    QuickAdapter<Apply> mListAdapter;
    ActiveManager activeManager = new ActiveManagerImpl();

    /**
     * When true, the next successful load stops the refresh spinner and clears mListDatas before
     * adding rows. It starts true, so the first load does the same.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * page is 1-based and size is the page length; a page shorter than size marks the end of the
     * list.
     */
    int page = 1, size = 20;
    /**
     * Stays 0 when the extras carry no activity id, and then nothing is loaded.
     */
    int activeId;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_man_apply);
        // Must follow setContentView, since the injector looks the views up in the layout that
        // call sets.
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(this);

        // Inflating with the list view as parent and attachToRoot false gives the footer list
        // layout params without attaching it twice.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        // The footer sits after the last data row, so its position equals the adapter's count; the
        // item click handler relies on that.
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);

        mListAdapter = new QuickAdapter<Apply>(this, R.layout.listitem_active_user) {
            @Override
            protected void convert(BaseAdapterHelper helper, Apply item) {
                SimpleDraweeView avatar = helper.getView(R.id.avatar);
                // A blank avatar sets a null URI, so a recycled row does not keep the previous
                // applicant's picture.
                if(!StrKit.isBlank(item.getAvatar())) {
                    avatar.setImageURI(Uri.parse(item.getAvatar()));
                } else {
                    avatar.setImageURI((Uri) null);
                }

                helper.setText(R.id.username, item.getNickname())
                        .setText(R.id.cellphone, item.getAccount())
                        .setText(R.id.user_role, item.getOldIdentityName())
                        .setText(R.id.apply_role, "报名职位："+item.getNewIdentityName());

                final TextView agree = helper.getView(R.id.agree);
                final TextView refuse = helper.getView(R.id.refuse);
                TextView status = helper.getView(R.id.status);
                TextView call = helper.getView(R.id.call);

                // The dial button shows only when there is an account number to dial.
                call.setVisibility(StrKit.isBlank(item.getAccount()) ? View.GONE : View.VISIBLE);

                helper.setOnClickListener(R.id.agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agree sends status 2 and refuse sends 3, the same codes that the switch
                        // below shows as agreed and refused.
                        showCommonDialog(item.getId(), item.getUserId(), 2, "您确定同意吗？");
                    }
                });

                helper.setOnClickListener(R.id.refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommonDialog(item.getId(), item.getUserId(), 3, "您确定拒绝吗？");
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + item.getAccount());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });


                // Hidden first because rows are recycled; only statuses 2 and 3 show it again.
                status.setVisibility(View.GONE);
                if(item.getStatus() == null) {
                    return;
                }

                // Status 1 is pending, so both buttons show; 2 and 3 are decided, so the buttons
                // give way to a label.
                switch (item.getStatus()) {
                    case "1":
                        agree.setVisibility(View.VISIBLE);
                        refuse.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        status.setText("　已同意　");
                        status.setVisibility(View.VISIBLE);
                        agree.setVisibility(View.GONE);
                        refuse.setVisibility(View.GONE);
                        break;
                    case "3":
                        status.setText("　已拒绝　");
                        status.setVisibility(View.VISIBLE);
                        agree.setVisibility(View.GONE);
                        refuse.setVisibility(View.GONE);
                        break;
                }
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // load the next page once scrolled to the bottom, no load-more is out and the last
                // page came back full
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)
                        && !isLoading & mListDatas.size() != 0 & mListDatas.size() % size == 0) {
                    // Example: with 40 rows loaded, 40 % 20 == 0, so page goes from 2 to 3; with
                    // 35 rows the last page was short and no request is sent.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    isLoading = true;
                    ++page;
                    getDatas();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the footer, which has no Apply behind it; other positions index
                // mListDatas directly because the list has no header.
                if (position == mListAdapter.getCount()) {
                    return;
                }

                Apply apply = mListDatas.get(position);
                Bundle bundle = new Bundle();
                // The applicant's userId goes into the query string of the page that the web view
                // opens.
                bundle.putString("url", String.format("http://h5.photo-app.example/camerist.html?userId=%s", apply.getUserId()));
                UIKit.open(CameraManApplyActivity.this, WebViewActivity.class, bundle);
            }
        });
    }

    /**
     * Asks for confirmation. Only the confirm button reaches checkApply, after it dismisses the
     * dialog; status is the code sent to the server.
     */
    private void showCommonDialog(final int id, final int userId, final int status, String msg) {
        new EnsureDialog().message(msg).confirmBtn(null, new DialogBtnClickListener() {
            @Override
            public void onBtnClick(SmartDialog smartDialog, int btnId, Object data) {
                smartDialog.dismiss();
                checkApply(id, userId, status);
            }
        }).cancelBtn(null, R.color.black).showInActivity(this);
    }

    private void checkApply(int id, int userId, int status) {
        // Sends the decision for application id within activeId. On success the list reloads from
        // page 1, so the row shows its new status.
        activeManager.checkApply(id, activeId, userId, status, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.success(result.getMsg());
                isRefresh = true;
                page = 1;
                getDatas();
            }

            // Errors go only to SubscriberAdapter, and the list is left as it is.
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        mTitle.setText("报名人员审核");
        Bundle bundle = getIntent().getExtras();
        // A missing extra leaves activeId at 0, and together with a blank stored userId this is
        // the case that stops loading below.
        userId = AbSharedUtil.getString(this, "userId");
        activeId = bundle.getInt("activeId", 0);
        // Returning here shows neither rows nor the empty view.
        if(activeId == 0 || StrKit.isBlank(userId)) {
            return;
        }

        getDatas();
    }

    /**
     * Fetches the current page. What the result does to the list depends on isRefresh and
     * isLoading, which the caller sets before the call.
     */
    private void getDatas() {
        activeManager.getApply(activeId, page, size, new SubscriberAdapter<ResultList<Apply>>() {
            @Override
            public void success(ResultList<Apply> applyResultList) {
                super.success(applyResultList);
                isLoading = false;
                // A refresh or a decision clears the old rows here, once new data has arrived, so
                // the old rows stay visible while the request is out.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }

                mListDatas.addAll(applyResultList.getData());
                // The check covers the whole list, so an empty later page keeps the earlier rows,
                // and only an empty first load or refresh shows the empty view.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);

                    // Example: if page 2 returns 7 rows, the end message shows and the list holds
                    // 27 rows; the scroll check then fails because 27 % 20 != 0, so page 3 is
                    // never requested.
                    if(applyResultList.getData().size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            public void onError(Throwable e) {
                super.onError(e);
                mRefreshLayout.setRefreshing(false);
                // A failed load-more keeps the rows shown and asks for the same page at the next
                // scroll.
                if (isLoading) {
                    isLoading = false;
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // A failed first load or refresh shows the empty view with the error text; the
                // rows in mListDatas are not cleared.
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same reset as after a decision: page 1 with isRefresh set, so the result replaces the
        // list.
        isRefresh = true;
        page = 1;
        getDatas();
    }

    @OnClick(R.id.left_btn)
    public void finishAty() {
        finish();
    }
}
