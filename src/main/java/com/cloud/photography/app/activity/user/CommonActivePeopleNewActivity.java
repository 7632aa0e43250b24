/*
 * Shows the user's followed contacts in a paged list, with pull-to-refresh, load-more on scroll, a
 * delete button on each row, and a web page for the tapped row. onInitData reads the stored userId
 * and calls getDatas, which fetches one page. On success, getDatas either replaces the rows (when
 * isRefresh is set) or appends them to mListDatas, then passes the whole list to the adapter.
 * Pull-to-refresh, a successful delete and a "refresh_new_people" bus event all reset page to 1
 * and set isRefresh before calling getDatas. Scrolling to the bottom instead advances page with
 * isLoading set.
 */
package com.cloud.photography.app.activity.user;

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
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用联系人列表
 */
public class CommonActivePeopleNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    @InjectView(R.id.right_btn)
    TextView mAdd;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * mLoadText and mProgressBar live in the footer that onInitView inflates, so they stay null
     * until it has run.
     */
    TextView mLoadText;
    ProgressBar mProgressBar;
    View mFootView;
    /**
     * mListDatas holds every row loaded so far. The adapter receives the full list after each
     * success, and onItemClick indexes it by row position.
     */
    List<UserInfo> mListDatas = new ArrayList<>();
    QuickAdapter<UserInfo> mListAdapter;
    UserManager userManager = new UserManagerImpl();
    /**
     * isRefresh starts true, so the first success clears the list and stops the refresh spinner.
     * Clearing it after that success makes later pages append instead.
     */
    boolean isRefresh = true;
    /**
     * page is 1-based and counts in blocks of size rows. For example, page 3 with size 20 covers
     * rows 41 to 60.
     */
    private int page = 1;
    private int size = 20;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * userId comes from shared preferences as a string and goes through Integer.parseInt before
     * each request. When it is null, onInitData, onRefresh and the event handler send no request.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_people_new);
        // Fills the @InjectView fields and connects back and toAdd through the generated injector.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @OnClick(R.id.right_btn)
    void toAdd() {
        UIKit.open(this, AddContactNewActivity.class);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The isRegistered check keeps a repeated onInitView from registering twice, which
        // EventBus would reject with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mAdd.setText("添加");
        mTitle.setText("我的关注");
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        // The footer is inflated with the list as its parent so it gets list layout params.
        // attachToRoot is false so that addFooterView alone attaches it.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        // The footer is added before setAdapter, which older platform versions require. It also
        // makes the list one row longer than the adapter.
        mListView.addFooterView(mFootView, null, true);
        // 这个方法是用来去掉分割线的,添加了头部或尾部就会遇到这个问题
        mListView.setFooterDividersEnabled(false);
        mListAdapter = new QuickAdapter<UserInfo>(this, R.layout.listitem_camera_man) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserInfo item) {
                SimpleDraweeView avatar = helper.getView(R.id.avatar);
                // A blank avatar clears the view, so a recycled row shows no previous item's image.
                if (!StrKit.isBlank(item.getAvatar())) {
                    avatar.setImageURI(Uri.parse(item.getAvatar()));
                } else {
                    avatar.setController(null);
                }
                helper.setText(R.id.username, item.getNickname());
                helper.setText(R.id.cellphone,item.getAccount());
                helper.setText(R.id.delete, "　删除　");
                // The listener captures this row's item. A recycled row gets a new listener on its
                // next convert, so the dialog always deletes the row it was tapped on.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog(item);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
        //下啦刷新
        mRefreshLayout.setOnRefreshListener(this);
        //滚动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops on the last row, no load-more is
                // out and the loaded count is a non-zero multiple of size.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        & mListDatas.size() != 0 & mListDatas.size() % size == 0 && !isLoading) {
                    // For example, with size 20 and 40 rows loaded, getCount() is 41 counting the
                    // footer. Stopping at position 40 therefore requests page 3.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // page is advanced before the request; a failed request steps it back.
                    isLoading = true;
                    page++;
                    getDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position getCount() of the adapter is the footer. No header is added, so every
                // other position maps straight onto mListDatas.
                if (position == mListAdapter.getCount()) {// 点击到FootView或者HeadView的时候
                    return;
                }
                UserInfo user = mListDatas.get(position);
                Bundle bundle = new Bundle();
                // The page's address carries the tapped row's id as its userId parameter.
                bundle.putString("url", String.format("http://h5.photo.example/camerist.html?userId=%s", user.getId()));
                UIKit.open(CommonActivePeopleNewActivity.this, WebViewActivity.class, bundle);
            }
        });
    }


    private void deleteDialog(final UserInfo item){
        // Confirming closes the dialog and then sends the delete request. Cancel only closes the
        // dialog.
        new EnsureDialog().message("您确认要删除该联系人吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object userTag) {
                        dialog.dismiss();
                        delete(item);
                    }
                })
                .cancelBtn(null, R.color.black)
                .showInActivity(this);
    }
    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this, "userId");
        if (userId == null) {
            return;
        }
        getDatas();
    }

    /**
     * Each call sends one request for the current page and size. The callbacks use isRefresh and
     * isLoading to decide what to do with the response.
     */
    private void getDatas() {
        userManager.getContactsList(Integer.parseInt(userId), page, size,
                new SubscriberAdapter<ResultList<UserInfo>>() {
                    @Override
                    public void success(ResultList<UserInfo> data) {
                        super.success(data);
                        isLoading = false;
                        // On a refresh, the old rows are cleared only when the new page arrives,
                        // so they stay on screen while it loads.
                        if (isRefresh) {
                            mRefreshLayout.setRefreshing(false);
                            mListDatas.clear();
                            isRefresh = false;
                        }
                        mListDatas.addAll(data.getData());
                        // The list can only be empty here after a refresh whose first page came
                        // back empty. In that case the adapter is emptied and the empty view is
                        // shown.
                        if (mListDatas.size() == 0) {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mErrorText.setText("暂无数据");
                            mLoadText.setVisibility(View.GONE);
                        } else {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.GONE);
                            // A short page means the end was reached. A final page of exactly
                            // size rows keeps the footer waiting until the next scroll returns an
                            // empty page.
                            if (data.getData().size() != size) {
                                mProgressBar.setVisibility(View.GONE);
                                mLoadText.setVisibility(View.VISIBLE);
                                mLoadText.setText("已加载全部");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more keeps the rows shown and asks for the same page at
                        // the next scroll. Otherwise the empty view shows the error; isRefresh
                        // stays set so the next success still clears the list.
                        mRefreshLayout.setRefreshing(false);
                        if (isLoading) {
                            isLoading = false;
                            // For example, a load-more that raised page from 2 to 3 sets it back
                            // to 2 when it fails.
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

    /**
     * A successful delete reloads from page 1 with isRefresh set. The removed row disappears and
     * every later page is fetched again. Errors go only to the base handling.
     */
    private void delete(UserInfo item){
        userManager.deleteContact(Integer.parseInt(userId), item.getId(),
                new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result data) {
                        super.success(data);
                        SmartToast.show("删除成功");
                        page = 1;
                        isRefresh = true;
                        getDatas();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    @Override
    public void onRefresh() {
        // With no userId, the spinner started by the swipe is stopped at once, because no request
        // will come back to stop it.
        if (userId == null) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        isRefresh = true;
        getDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onInitView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can call getDatas and touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event){
        // Only this exact string triggers a reload; any other String posted on the bus is ignored.
        if(event.equals("refresh_new_people")){
            if (userId == null) {
                return;
            }
            page = 1;
            isRefresh = true;
            getDatas();
        }
    }
}
