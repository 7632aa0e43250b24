/*
 * Lists the bottom advertisements of one activity, identified by the activeId extra, and lets the
 * user add or remove them. getDatas fetches the first page of up to 20 entries into mListDatas and
 * hands it to the QuickAdapter, switching between the empty view and the footer label.
 * Pull-to-refresh, a successful delete and the ADD_AD_SUCCESS event from AddAdsActivity all run it
 * again. Deleting goes through a confirmation dialog before the manager is called. The instance
 * registers on the default EventBus in onInitView and unregisters in onDestroy.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ActiveAds;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.UIKit;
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

public class AlbumAdsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
     * Footer row added under the list. Its mLoadText shows the all-loaded label, or is hidden when
     * the list is empty or the request failed.
     */
    View mFootView;
    TextView mLoadText;
    /**
     * Read from the launch extras and reused both for fetching and for opening AddAdsActivity;
     * stays 0 without extras.
     */
    int activeId;
    List<ActiveAds> mListDatas = new ArrayList<>();
    ActiveManager mActiveManager = new ActiveManagerImpl();
    QuickAdapter<ActiveAds> mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_ads);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.left_btn)
    void back(){
        finish();
    }

    @OnClick(R.id.right_btn)
    void toAdd() {
        Bundle bundle = new Bundle();
        // Passes activeId under the same key that AddAdsActivity reads in onInitData.
        bundle.putInt("activeId", activeId);
        UIKit.open(this, AddAdsActivity.class, bundle);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // EventBus rejects a second registration of the same subscriber, so this check guards
        // against onInitView running again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAdd.setText("添加");
        mTitle.setText("相册底部广告");
        //刷新进度的颜色变换
        mRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        //添加底部布局
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        // The footer is added before setAdapter, because older platform ListViews only accept
        // footers before an adapter is set.
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);
        mListAdapter = new QuickAdapter<ActiveAds>(this, R.layout.listitem_album_ads) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ActiveAds item) {
                // Each row's delete button captures its own item, so the dialog and the later
                // delete act on that entry rather than on a list position.
                helper.setText(R.id.username, item.getName())
                        .setText(R.id.tv_role, item.getIdentity())
                        .setText(R.id.cellphone, item.getPhone())
                        .setOnClickListener(R.id.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog(item);
                            }
                        });
            }
        };
        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void deleteDialog(final ActiveAds activeAds) {
        // Confirming first dismisses the dialog and then sends the delete. Nothing is removed
        // locally; the row disappears only when the list is fetched again.
        new EnsureDialog()
                .message("您确认要移除该广告吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int buttonIndex, Object extra) {
                        dialog.dismiss();
                        delete(activeAds);
                    }
                })
                .cancelBtn(null, R.color.black)
                .showInActivity(this);

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
            // A fetch happens only when extras exist, so a screen opened without them makes no
            // request and the list stays unfilled.
            getDatas();
        }
    }

    private void getDatas() {
        // Requests page 1 with a page size of 20; no later page is requested anywhere in this
        // screen.
        mActiveManager.getActiveAds(activeId, 1, 20, new SubscriberAdapter<ResultList<ActiveAds>>() {
            @Override
            public void success(ResultList<ActiveAds> result) {
                super.success(result);
                // Clearing first makes each fetch replace the list instead of appending to it, so
                // repeated refreshes, deletes or add events don't duplicate rows.
                mListDatas.clear();
                mRefreshLayout.setRefreshing(false);
                mListDatas.addAll(result.getData());
                // Both branches replace the adapter contents, so an empty result still clears
                // stale rows before the empty view shows its no-data text.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the adapter keeps its previous rows, while the empty view is shown
                // with the request-error text.
                mRefreshLayout.setRefreshing(false);
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }

    private void delete(ActiveAds activeAds) {
        mActiveManager.deleteActiveAds(activeAds.getId(), new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("删除成功");
                getDatas();
            }
        });
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this instance and calling back into a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Events are plain strings, so any String posted on the default bus reaches this method,
        // and only the ADD_AD_SUCCESS value triggers a reload.
        if (AddAdsActivity.ADD_AD_SUCCESS.equals(event)) {
            getDatas();
        }
    }
}
