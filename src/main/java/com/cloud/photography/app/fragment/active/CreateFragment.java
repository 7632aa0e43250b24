/*
 * Lists the activities stored for the signed-in user, one page at a time, in a pull-to-refresh
 * list whose footer shows the load-more state. onInitData reads userId and starts getActive.
 * Pull-to-refresh, a successful delete, an "isFromLogin" bus message and a return from the edit
 * screen each reset page to 1 and set isRefresh, so the next reply replaces the rows. Scrolling to
 * the footer raises page instead, and the reply is appended. The fields page, isRefresh, isLoading
 * and mListDatas are shared by these callbacks and decide whether a reply replaces rows, appends
 * them or rolls back. Replies use the adapter and footer built in onInitView.
 */
package com.cloud.photography.app.fragment.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.ActivePhotosActivity;
import com.cloud.photography.app.activity.active.ActiveSettingActivity;
import com.cloud.photography.app.activity.active.ShareActivity;
import com.cloud.photography.app.activity.user.CameraManActivity;
import com.cloud.photography.app.activity.user.CameraManApplyActivity;
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.ImgKit;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.cloud.photography.wxapi.WechatShareModel;
import com.cloud.photography.wxapi.WechatShareTool;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.LoadingDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    /**
     * Footer row placed under the list. mLoadText and mProgressBar sit inside it and show
     * "loading", "all loaded" or nothing.
     */
    View mFootView;
    TextView mLoadText;
    ProgressBar mProgressBar;

    /**
     * Adapter over mListDatas. Every reply hands it the whole list through replaceAll rather than
     * adding single rows.
     */
    QuickAdapter<Active> mListAdapter;
    private Activity mActivity;

    ActiveManager mActiveManager=new ActiveManagerImpl();
    String userId;
    /**
     * page is 1-based and moves back by one when a load-more fails. size is the page length asked
     * of the server and also the test for whether more pages may exist.
     */
    int page=1;
    int size=10;

    //用于刷新 & 加载更多
    boolean isRefresh=true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading=false;
    /**
     * Rows from all pages loaded so far. They are cleared only when a refresh reply arrives, so
     * the old rows stay visible until the new first page is back.
     */
    List<Active> mListDatas=new ArrayList<Active>();

    public static CreateFragment getInstance(){
        return new CreateFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for inflating the footer, building the adapter, reading preferences
        // and opening screens.
        mActivity=activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        View view=inflater.inflate(R.layout.fragment_underway_active,parent,false);
        ButterKnife.inject(this,view);
        // Must follow inject, since mRefreshLayout is null until the injector fills it.
        mRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales in, starting at offset 0 and ending at 100 px from the top.
        mRefreshLayout.setProgressViewOffset(true,0,100);
        return view;
    }

    /**
     * Fetches page number page, of size rows, for userId. Callers set page and isRefresh before
     * calling, and the reply uses them to choose between replacing and appending.
     */
    private void getActive(){
        mActiveManager.getCreateActives(userId, page, size, new SubscriberAdapter<ResultList<Active>>(){
            @Override
            public void success(ResultList<Active> data) {
                super.success(data);
                isLoading=false;
                // Holds only this reply's rows, so the short-page test below checks this page
                // rather than the running total.
                List<Active> tempDatas=new ArrayList<Active>();
                tempDatas.addAll(data.getData());
                // A refresh reply stops the spinner and drops the old rows before appending.
                // Clearing isRefresh makes later pages append.
                if(isRefresh){
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh=false;
                }
                mListDatas.addAll(data.getData());
                // With no rows at all after the merge, the empty view shows the "no data" text and
                // the footer text is hidden.
                if(mListDatas.size()==0){
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.GONE);
                    mErrorText.setText("暂无数据");
                }else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than size means the server has nothing more. A page of exactly
                    // size rows leaves the footer as it is, so another scroll may ask for the next
                    // page.
                    if(tempDatas.size()!=size){
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");

                    }

                }

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner stops and the empty view shows the error text. A failed
                // load-more keeps the rows shown and asks for the same page at the next scroll.
                super.onError(e);
                mRefreshLayout.setRefreshing(false);
                if(isLoading){
                    isLoading=false;
                    // Example: a request for page 3 fails, page goes back to 2, and the next
                    // qualifying scroll raises it to 3 again.
                    page=page-1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // Reached on a failed first load or refresh. The adapter keeps whatever rows it
                // already had.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The guard stops a repeated call from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Inflated against mListView for its layout params but not attached. addFooterView then
        // places it after the adapter's rows, at position getCount.
        mFootView= LayoutInflater.from(mActivity).inflate(R.layout.item_foot,mListView,false);
        mLoadText=(TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar=(ProgressBar)mFootView.findViewById(R.id.progress);
        mListView.addFooterView(mFootView);

        //初始化加载弹出dialog
        final LoadingDialog loadingDialog = new LoadingDialog().middle().withMsg(false).cancelable(false);

        // convert runs each time a row view is bound, so click listeners are set again for that
        // row's item and not left over from a recycled view.
        mListAdapter=new QuickAdapter<Active>(mActivity,R.layout.listitem_my_active){
            @Override
            protected void convert(BaseAdapterHelper helper, final Active item) {
                helper.setText(R.id.title,item.getName())
                        .setText(R.id.place, item.getSite())
                        .setText(R.id.time, item.getStartTime());
                helper.setOnClickListener(R.id.find, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        // The id is passed under the key "activeId", the same key used for the
                        // apply, edit and camera-man screens.
                        bundle.putInt("activeId",item.getId());
                        UIKit.open(mActivity, CameraManActivity.class,bundle,false);
                    }
                });
                helper.setOnClickListener(R.id.audit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("activeId",item.getId());
                        UIKit.open(mActivity, CameraManApplyActivity.class,bundle,false);
                    }
                });
                helper.setOnClickListener(R.id.setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelDialog(item);
                    }
                });
                helper.setOnClickListener(R.id.edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ActiveSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("activeId", item.getId());
                        intent.putExtras(bundle);
                        // 202 is the request code that onActivityResult checks in order to reload
                        // after editing.
                        startActivityForResult(intent, 202);

                    }
                });

                helper.setOnClickListener(R.id.share, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        final WechatShareModel model = new WechatShareModel();
                        model.setShareType(WechatShareTool.ShareType.Url.ordinal());
                        // The share title falls back to the activity name when the title is blank.
                        // The description is the subtitle and the link is albumQR.
                        model.setTitle(StrKit.valueOf(StrKit.isBlank(item.getTitle())?item.getName():item.getTitle()));
                        model.setDescription(StrKit.valueOf(item.getSubtitle()));
                        model.setUrl(StrKit.valueOf(item.getAlbumQR()));
                        // With a thumbnail, its bytes are fetched on a new thread while the
                        // loading dialog shows, then ShareActivity opens with the model. Without
                        // one, ShareActivity opens at once with no thumbnail bytes.
                        if (!StrKit.isBlank(item.getThumbnail())) {
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.showInFragment(CreateFragment.this);
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // netImgToByte fetches over the network, so it runs on the new
                                    // thread rather than in the click handler.
                                    byte[] bs = ImgKit.netImgToByte(item.getThumbnail());
                                    model.setThumbData(bs);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("wechat_share", model);
                                    UIKit.open(mActivity,ShareActivity.class,bundle);
                                }
                            }).start();
                        } else {
                            final Bundle bundle = new Bundle();
                            bundle.putSerializable("wechat_share", model);
                            UIKit.open(mActivity, ShareActivity.class,bundle);
                        }

                    }
                });
                LinearLayout linear = helper.getView(R.id.linear);
                ImageView statusImage= helper.getView(R.id.statusImg);

                // Hidden first, then shown only when the row's owner equals userId. The explicit
                // hide matters because a recycled row keeps its previous visibility.
                linear.setVisibility(View.GONE);
                if (userId.equals(item.getUserId())) {
                    linear.setVisibility(View.VISIBLE);
                }

                // A switch on a String calls equals on it, so a null status must return here
                // first. Null and any status other than the two cases leave the image as it was.
                if(item.getStatus()==null)return;

                switch (item.getStatus()){
                    case "未开始":
                        statusImage.setImageResource(R.mipmap.ic_actve_notin);
                        break;
                    case "进行中":
                        statusImage.setImageResource(R.mipmap.ic_active_in);
                        break;
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position getCount is the footer row. Clicking it does nothing, and getItem there
                // would be out of range.
                if(position==mListAdapter.getCount())return;
                Active item=mListAdapter.getItem(position);
                // A row tap loads the album kinds first and opens the photos screen from their
                // reply.
                getAlbumKind(item);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last row, the footer, in view, no
                // load-more is out and the loaded total is a nonzero multiple of size. The single &
                // still evaluates both sides, but the result matches &&.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !isLoading
                        && mListDatas.size() != 0
                        &mListDatas.size() % size == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // isLoading is set before the request, so idle events during the request ask
                    // for nothing more. Example: 10 rows with size 10 gives 10 % 10 == 0, so page
                    // 2 is requested. If page 2 brings 4 rows, the total is 14, 14 % 10 is 4, and
                    // no further page is asked for.
                    isLoading=true;
                    page=page+1;
                    getActive();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //专辑种类列表
    private void getAlbumKind(final Active active){
        // On success the photos screen gets the active and its album kinds. On failure it opens
        // with the active alone.
        mActiveManager.getAlbumKind(active.getId(),new SubscriberAdapter<ResultList<AlbumKind>>(){
            @Override
            public void success(ResultList<AlbumKind> data) {
                super.success(data);
                // Copied into an ArrayList because putParcelableArrayList accepts only that type.
                ArrayList<AlbumKind> list=new ArrayList<AlbumKind>(data.getData());
                Bundle bundle=new Bundle();
                bundle.putSerializable("item",active);
                bundle.putParcelableArrayList("albumkind",list);
                UIKit.open(mActivity, ActivePhotosActivity.class,bundle);
            }
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                Bundle bundle=new Bundle();
                bundle.putSerializable("item",active);
                UIKit.open(mActivity, ActivePhotosActivity.class,bundle);
            }
        });
    }

    private void showCancelDialog(final Active item) {
        // Confirming closes the dialog and then sends the delete. The cancel button just closes
        // it.
        new EnsureDialog().message("您确认要删除此活动吗?").confirmBtn(null, new DialogBtnClickListener() {
            @Override
            public void onBtnClick(SmartDialog dialog, int which, Object extra) {
                dialog.dismiss();
                cancelActive(item);
            }
        }).cancelBtn(null, R.color.black).showInFragment(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // A null userId means none is stored, so nothing loads until an "isFromLogin" message
        // supplies one.
        userId= AbSharedUtil.getString(mActivity,"userId");
        if(userId==null)return;
        getActive();
    }

    @Override
    public void onRefresh() {
        page=1;
        isRefresh=true;
        getActive();
    }

    private void cancelActive(Active active){
        // On success the first page is reloaded as a refresh, so the deleted row leaves the list.
        // Errors get only the base handling.
        mActiveManager.cancelActive(active.getId(),new SubscriberAdapter<Result>(){
            @Override
            public void success(Result data) {
                super.success(data);
                SmartToast.show("删除成功");
                page = 1;
                isRefresh = true;
                getActive();
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Delivered on the main thread, so the reload it starts can touch views. Only the
     * "isFromLogin" string triggers anything; other String events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("isFromLogin")) {
            userId= AbSharedUtil.getString(mActivity,"userId");
            if(userId==null)return;
            page = 1;
            isRefresh = true;
            getActive();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads whenever the edit screen returns, saved
        // or not.
        if (requestCode == 202){
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView.
        EventBus.getDefault().unregister(this);
    }
}
