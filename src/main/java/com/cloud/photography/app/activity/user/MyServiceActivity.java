/*
 * Shows the user's service packages in a paged, pull-to-refresh list with a footer for load-more
 * status. onInitData reads the user id saved at login and loads page 1. Scrolling to the end
 * fetches the next page, while a pull-down, a delete, or an EventBus message from
 * AddServiceActivity resets to page 1. The fields page, isRefresh, isLoading and mListDatas are
 * shared between the scroll listener, onRefresh and the getDatas callbacks, and together they
 * decide whether a response replaces or extends the list. The activity registers on EventBus in
 * onInitView and unregisters in onDestroy.
 */
package com.cloud.photography.app.activity.user;

import android.net.Uri;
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
import com.cloud.photography.app.modle.MyService;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的套餐
 */

public class MyServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @InjectView(R.id.listview)
    ListView mListView;

    @InjectView(R.id.right_btn)
    TextView mAdd;
    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Footer row holding the progress bar and status text for load-more.
     */
    View mFootView;
    /**
     * Holds every row loaded so far. Each response hands the whole list to the adapter through
     * replaceAll.
     */
    List<MyService> mListDatas = new ArrayList<>();
    QuickAdapter<MyService> mListAdapter;
    TextView mLoadText;
    private ProgressBar mProgressBar;
   UserManager mUserManager = new UserManagerImpl();
    /**
     * A 1-based page number sent to getMyServices, with size giving the rows per page.
     */
    int page = 1;
    int size = 20;
   private String userId;
    /**
     * Starts true, so the first response also clears the list and stops the refresh spinner.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;

    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;

    @InjectView(R.id.errorText)
    TextView mErrorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.left_btn)
    void back(){
        finish();
    }

    @OnClick(R.id.right_btn)
    void toAdd(){
        UIKit.open(this, AddServiceActivity.class);
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mAdd.setText("添加");
        mTitle.setText("我的套餐");
        // 设置下拉进度条颜色（可变参数，颜色会循环播放）
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales as it appears and travels from an offset of 0 to 100 pixels.
        mRefreshLayout.setProgressViewOffset(true,0,100);
        // Inflated against the list for its layout params but not attached; addFooterView attaches
        // it below.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        // The footer is added before setAdapter is called further down, an order older platform
        // versions require.
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);
        mListAdapter = new QuickAdapter<MyService>(this,R.layout.listitem_my_service) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MyService item) {
                // The money value goes into the price view, which is struck through just below,
                // and the price value goes into the discount view. A blank intro shows placeholder
                // text.
                helper.setText(R.id.title,item.getName())
                        .setText(R.id.price,item.getMoney())
                        .setText(R.id.discount_price,item.getPrice())
                        .setText(R.id.tv_intro, StrKit.isBlank(item.getContent())? "暂无套餐简介":item.getContent());
                TextView priceView = helper.getView(R.id.price);
                priceView.getPaint().setStrikeThruText(true);
                SimpleDraweeView imageView = helper.getView(R.id.image);
            // Rows with a blank picture show a local placeholder image instead of loading a URI.
            if(!StrKit.isBlank(item.getPicture())){
                imageView.setImageURI(Uri.parse(item.getPicture()));
            }else{
                imageView.setActualImageResource(R.mipmap.icon_placeholder);
            }
                // Each row's delete button opens a confirmation dialog for that row's item.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog(item);
                    }
                });

            }
        };
        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the list is idle at its last row, no load-more is
                // out and the loaded count is a non-zero multiple of size.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && mListDatas.size() != 0 & mListDatas.size() % size == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // isLoading is set first so further idle scrolls send no duplicate request.
                    // page is bumped before getDatas because getDatas reads the field. For
                    // example, 40 rows loaded means page goes from 2 to 3.
                    isLoading = true;
                    page++;
                    getDatas();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * delete runs only from the confirm button; the cancel button just closes the dialog.
     */
    private void deleteDialog(final MyService item){
        new EnsureDialog().message("您确认要删除该套餐吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object extra) {
                        dialog.dismiss();
                        delete(item);
                    }
                }).cancelBtn(null, R.color.black).showInActivity(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Reads the id stored by LoginActivity. When it is blank, no request is made and the list
        // stays empty.
        userId = AbSharedUtil.getString(this, "userId");
        if(StrKit.isBlank(userId)){
            return;
        }
        getDatas();

    }

    private void getDatas(){
        // The request uses the current userId, page and size fields, so callers set page and
        // isRefresh before calling.
        mUserManager.getMyServices(userId,page,size,new SubscriberAdapter<ResultList<MyService>>(){
            @Override
            public void success(ResultList<MyService> result) {
                super.success(result);
                isLoading = false;
                List<MyService> list = new ArrayList<>();
                list.addAll(result.getData());
                // A refresh response replaces the rows; a load-more response is appended. For
                // example, a refresh after a delete clears 40 rows and then adds the 20 returned.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(result.getData());
                // An empty result clears the adapter, shows "no data" in the empty view and hides
                // the footer text.
                if(mListDatas.size() == 0){
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                }else{
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // Only a page shorter than size marks the end, so the footer reads "all
                    // loaded" then.
                    if (result.getData().size() != size) {
                        // For example, 27 rows in all: page 2 returns 7, so the footer shows "all
                        // loaded", and 27 % 20 != 0 stops the scroll listener from asking again.
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On any error the spinner is stopped. A failed load-more keeps the rows shown and
                // asks for the same page at the next scroll; otherwise the empty view shows
                // "request error" over the list.
                mRefreshLayout.setRefreshing(false);
                if (isLoading) {
                    isLoading = false;
                    // Undoes the increment made in the scroll listener, so the next scroll retries
                    // the same page.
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
     * On success, a toast is shown and onRefresh reloads from page 1. Failures are left to the
     * base subscriber.
     */
    private void delete(MyService item){
        mUserManager.deleteMyService(item.getId(), new SubscriberAdapter<Result>(){
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("删除成功");
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and marks a refresh, so the response replaces rather than
        // appends.
        page = 1;
        isRefresh = true;
        getDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onInitView, so the destroyed activity receives no
        // more events.
        EventBus.getDefault().unregister(this);
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String className) {
        // Only a String event equal to AddServiceActivity's class name reloads the list. It is
        // delivered on the main thread, so the UI can be touched directly.
        if(AddServiceActivity.class.getName().equals(className)){
           onRefresh();
        }
    }

}
