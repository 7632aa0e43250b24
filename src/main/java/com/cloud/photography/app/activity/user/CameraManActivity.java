/*
 * Lists the members of one activity 20 at a time, with pull-to-refresh, paging on scroll, removal
 * and adding. onInitData takes the activity id and role from the intent and the user id from
 * shared storage, then calls getDatas. getDatas fetches the current page, and its success handler
 * either replaces or appends to mListDatas, then redraws the adapter, footer and member count.
 * Refresh, a successful removal and a returning add all reset page to 1 and set isRefresh before
 * fetching. Scrolling to the end advances page and sets isLoading. These three fields are shared
 * by every trigger and the one response handler.
 */
package com.cloud.photography.app.activity.user;

import android.app.Activity;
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
import com.cloud.photography.app.activity.active.ActivePhotoByPersonActivity;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ActivePersion;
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
 * 描述 人员管理
 */
public class CameraManActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    @InjectView(R.id.count)
    TextView mCount;
    /**
     * Footer widgets. They are found in the footer inflated in onInitView, not injected.
     */
    TextView mLoadText;
    ProgressBar mProgressBar;

    View mFootView;

    QuickAdapter<ActivePersion> mListAdapter;
    List<ActivePersion> mListDatas=new ArrayList<>();

    /**
     * Read from the intent; 0 means no activity id was passed, and then nothing is loaded.
     */
    int activeId;
    int userRole;
    String userId;
    static final int ADD_REQUEST_CODE=1001;
    ActiveManager activeManager=new ActiveManagerImpl();

    /**
     * Starts true so that the first response stops the spinner and clears the list just as a
     * refresh does.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * 1-based page sent to the server. Scrolling advances it, refresh resets it to 1, and a failed
     * load-more rolls it back.
     */
    int page = 1;//本地页
    /**
     * Besides the request size, this sets the end test: a page returning fewer rows than this is
     * the last.
     */
    int size = 20;//每页的条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_man);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("人员管理");
        // 设置刷新动画的颜色
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        // Places the refresh spinner between 0 and 100 pixels from the top while it scales in.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(this);

        // Inflated against the list for its layout params but not attached; addFooterView attaches
        // it.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot,
                mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        // Added before setAdapter, which older platform versions require. The footer is
        // selectable, so its clicks reach the item listener.
        mListView.addFooterView(mFootView,null,true);
        mListView.setFooterDividersEnabled(false);

        mListAdapter=new QuickAdapter<ActivePersion>(this,R.layout.listitem_camera_man2) {
            @Override
            protected void convert(BaseAdapterHelper helper,final ActivePersion item) {
                SimpleDraweeView simpleDraweeView= helper.getView(R.id.avatar);
                // A blank avatar clears the image, so a recycled row does not keep the previous
                // member's picture.
                if(!StrKit.isBlank(item.getAvatar())){
                    simpleDraweeView.setImageURI(Uri.parse(item.getAvatar()));
                }else{
                    simpleDraweeView.setImageURI((Uri) null);
                }
                helper.setText(R.id.username,item.getUserName());
                helper.setText(R.id.cellphone,item.getUserAccount());
                helper.setText(R.id.delete,"　移除　");
                helper.setText(R.id.tv_role,item.getIdentityName())
                        .setText(R.id.count,item.getAmount());
                // These listeners are set again on every bind and capture this row's item, so a
                // recycled row always acts on the member it currently shows.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(item);
                    }
                });
                helper.setOnClickListener(R.id.call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + item.getUserAccount());
                        intent.setData(data);
                        startActivity(intent);

                    }
                });
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle=new Bundle();
                        bundle.putSerializable("item",  item);
                        bundle.putInt("activeId",activeId);
                        UIKit.open(CameraManActivity.this, ActivePhotoByPersonActivity.class,bundle);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the count is the footer row. For example, with 20 members
                // positions 0 to 19 are rows and 20 is the footer.
                if(position == mListAdapter.getCount()){
                    return;
                }
                ActivePersion persion = mListAdapter.getItem(position);

                Bundle bundle = new Bundle();
                // Opens the member's page in WebViewActivity, with the member's user id in the URL
                // passed under the key url.
                bundle.putString("url", String.format("http://h5.photoshare.example/camerist.html?userId=%s", persion.getUserId()));

                UIKit.open(CameraManActivity.this, WebViewActivity.class,bundle);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Loads the next page only when scrolling stops on the last row, no load-more is out
            // and the list holds a whole number of pages.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == (view.getCount() - 1)
                && !isLoading
                        //加载更多功能的代码
                && (mListDatas.size() != 0 & (mListDatas.size() % size == 0))) {
              mProgressBar.setVisibility(View.VISIBLE);
              mLoadText.setVisibility(View.VISIBLE);
              mLoadText.setText("加载中...");
              // Set before the request goes out, so further idle scroll events at the bottom send
              // no second request.
              isLoading = true;
              // For example, 40 rows with size 20 pass the test and page goes from 2 to 3. With 35
              // rows the last page was short, so nothing loads.
              page += 1;
              getDatas();
            }
          }

          @Override
          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

          }
        });
    }

    private void showDeleteDialog(final ActivePersion item) {
        // Confirming dismisses the dialog and then removes the member; cancel only closes it.
        new EnsureDialog().message("您确认要移除该人员吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object extra) {
                        dialog.dismiss();
                        delete(item);
                    }
                }).cancelBtn(null, R.color.black).showInActivity(this);
    }

    @OnClick({
            R.id.add
    })
    void add(){
        Bundle bundle=new Bundle();
        // The search screen gets the activity id and role; its RESULT_OK return triggers the
        // reload in onActivityResult.
        bundle.putInt("activeId",activeId);
        bundle.putInt("userRole",userRole);
        Intent intent=new Intent(this,SeachContactActivity.class);

        intent.putExtras(bundle);
        startActivityForResult(intent, ADD_REQUEST_CODE);
    }

    @OnClick({
            R.id.left_btn
    })
    void back(){
        finish();
    }
    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle=getIntent().getExtras();
        userId= AbSharedUtil.getString(this, "userId");
        activeId=bundle.getInt("activeId",0);
        userRole=bundle.getInt("userRole",0);
        // Without an activity id or a stored user id no request is made, and the list stays blank
        // without the empty view.
        if(activeId==0 || StrKit.isBlank(userId)){
            return;
        }
        getDatas();
    }

    private void getDatas() {
        // This one handler serves the first load, refresh and load-more alike; isRefresh and
        // isLoading tell them apart.
        activeManager.getActivePersions(userId,activeId, page,size, new SubscriberAdapter<ResultList<ActivePersion>>(){
            @Override
            public void success(ResultList<ActivePersion> result) {
                super.success(result);
                // Cleared first so that a later scroll can ask for the next page.
                isLoading = false;
                // A refresh replaces the rows and clears the flag, so later pages append to the
                // list.
                if(isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(result.getData());
                // Checked after merging, so the empty view appears only when no rows are held at
                // all, not merely when a page came back empty.
                if(mListDatas.size()<=0){
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                }else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than size ends paging. For example, 7 rows returned when 20
                    // were asked for marks everything as loaded.
                    if(result.getData().size() != size){
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
                // Counts the rows loaded so far, not a server total: after two full pages it shows
                // 40.
                mCount.setText("已有"+String.valueOf(mListDatas.size())+"位成员加入");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Stops the spinner on failure as well, otherwise a failed pull-to-refresh would
                // keep spinning. A failed load-more keeps the rows shown and asks for the same
                // page at the next scroll.
                mRefreshLayout.setRefreshing(false);
                if(isLoading){
                    isLoading = false;
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // A failed first load or refresh shows the error view; mListDatas is left as it
                // was.
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }

    private void delete(ActivePersion item) {
        activeManager.deleteActivePersion(item.getId(), new SubscriberAdapter<Result>() {

            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("移除成功");
                // After a removal the list reloads from page 1 and replaces the old rows, so both
                // the rows and the count drop the member.
                isRefresh = true;
                page = 1;
                getDatas();
            }

            @Override
            public void onError(Throwable t) {
                // A failed removal only reaches the base handler; the list is unchanged.
                super.onError(t);
            }
        });
    }

    @Override
    public void onRefresh() {
        // isRefresh must be set before fetching, so that the response clears the old rows instead
        // of appending to them.
        isRefresh = true;
        page = 1;
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes on. Any other result, such as backing out of the search screen,
        // returns without reloading.
        switch (resultCode){
            case Activity.RESULT_OK:

                break;
            default:
                return;
        }
        switch (requestCode){
            case ADD_REQUEST_CODE:
                // A member was added, so reload from page 1 to show the new member and the new
                // count.
                isRefresh = true;
                page = 1;
                getDatas();
                break;
        }
    }
}
