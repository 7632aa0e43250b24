/*
 * Shows a paged, pull-to-refresh list of the activities the saved user takes part in, with a
 * footer row that reports loading progress. onInitView builds the footer, adapter and listeners,
 * and onInitData reads the user id and asks for page 1. getActive is the single loader, and page,
 * isRefresh and isLoading tell its callbacks whether to replace the rows, append them or roll back
 * a page. Pull-to-refresh, a confirmed deletion and a login event each reset to page 1 with
 * isRefresh set, while an idle scroll at the end appends the next page.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.ActivePhotosActivity;
import com.cloud.photography.app.activity.active.ActiveSpreadActivity;
import com.cloud.photography.app.activity.active.MapSelectActivity;
import com.cloud.photography.app.activity.active.ShareActivity;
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

public class PartInFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * page is 1-based and advanced before each load-more request; size is the page length sent
     * with every request and also the test for whether more pages may exist.
     */
    int page = 1;
    int size = 10;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    View mFootView;
    TextView mLoadText;
    ProgressBar mProgressBar;
    /**
     * Set in onAttach; used as the Context for inflating the footer, building the adapter and
     * opening other screens.
     */
    private Activity mActivity;
    QuickAdapter<Active> mListAdapter;
    String userId;
    /**
     * When true, the next successful load stops the refresh spinner and clears mListDatas before
     * appending. It starts true, so the first load replaces rather than appends.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;
    /**
     * Every row loaded so far across pages; the adapter is refilled from this list after each
     * load.
     */
    List<Active> mListDatas = new ArrayList<Active>();
    ActiveManager mActiveManager = new ActiveManagerImpl();

    public static PartInFragment getInstance() {
        return new PartInFragment();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_active, container, false);
        // Binds the four @InjectView fields; it must run before mRefreshLayout is used below.
        ButterKnife.inject(this, view);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // Lets the spinner scale in, with start and end offsets of 0 and 100 pixels.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        return view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The guard stops a repeat call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        // The footer is added before setAdapter, an order older Android versions require, and it
        // sits at adapter position getCount().
        mListView.addFooterView(mFootView);

        // A single non-cancelable loading dialog, shared by the share buttons of all rows.
        final LoadingDialog loadingDialog = new LoadingDialog().middle().withMsg(false).cancelable(false);

        mListAdapter = new QuickAdapter<Active>(mActivity, R.layout.listitem_my_active_zp) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Active item) {
                // The view and like counts are turned into strings by concatenation before they
                // are shown.
                helper.setText(R.id.title, item.getName())
                        .setText(R.id.place, item.getSite())
                        .setText(R.id.time, item.getStartTime())
                        .setText(R.id.tv_look_num, "" + item.getVisit())
                        .setText(R.id.tv_like_num, "" + item.getGiveLike());
                helper.setOnClickListener(R.id.share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a URL share whose title is the activity's title, or its name when
                        // the title is blank, with the subtitle as description and the album QR
                        // value as URL, each passed through StrKit.valueOf.
                        final WechatShareModel wechatShareModel = new WechatShareModel();
                        wechatShareModel.setShareType(WechatShareTool.ShareType.Url.ordinal());
                        wechatShareModel.setTitle(StrKit.valueOf(StrKit.isBlank(item.getTitle()) ? item.getName() : item.getTitle()));
                        wechatShareModel.setDescription(StrKit.valueOf(item.getSubtitle()));
                        wechatShareModel.setUrl(StrKit.valueOf(item.getAlbumQR()));
                        // With a thumbnail, its bytes are fetched on a new thread behind the
                        // loading dialog and ShareActivity then opens with the model under
                        // "wechat_share". Without one, ShareActivity opens at once with no
                        // thumbnail data.
                        if(!StrKit.isBlank(item.getThumbnail())){
                            if (loadingDialog != null && !loadingDialog.isShowing())
                                loadingDialog.showInFragment(PartInFragment.this);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bs = ImgKit.netImgToByte(item.getThumbnail());
                                    wechatShareModel.setThumbData(bs);
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss();
                                    Bundle thumbBundle=new Bundle();
                                    thumbBundle.putSerializable("wechat_share",wechatShareModel);
                                    UIKit.open(mActivity, ShareActivity.class,thumbBundle);
                                }
                            }).start();
                        }else{
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("wechat_share",wechatShareModel);
                            UIKit.open(mActivity, ShareActivity.class,bundle);
                        }
                    }
                });

                helper.setOnClickListener(R.id.spread, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spread screen receives only the activity id, under "activeId".
                        Bundle bundle = new Bundle();
                        bundle.putInt("activeId", item.getId());
                        UIKit.open(mActivity, ActiveSpreadActivity.class, bundle);
                    }
                });
                // Delete asks for confirmation first; cancelActive runs only after the confirm
                // button in showCommonDialog.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除活动
                        showCommonDialog(item, DELETE_ACTIVE, "您确认要删除该活动吗？");
                    }
                });
                helper.setOnClickListener(R.id.navigation,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The site and address are joined with no separator and passed as "addr"
                        // to the map selection screen.
                        Intent intent = new Intent(mActivity, MapSelectActivity.class);
                        intent.putExtra("addr",item.getSite()+item.getAddress());
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);

        mRefreshLayout.setOnRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header rows, a tap on the footer gives position getCount(), e.g. 10 with
                // ten rows. That tap is ignored before getItem would go out of range.
                if (position == mListAdapter.getCount()) return;
                Active item = mListAdapter.getItem(position);
                getAlbumKind(item);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More is loaded only when the list is idle at its last row, no load-more is out and
                // the item count is a nonzero multiple of size. The non-short-circuit & evaluates
                // every operand, which has no side effects here.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 & !isLoading &
                        (mListDatas.size() != 0 & mListDatas.size() % size == 0)) {
                    // With size 10, 20 rows pass the check and page goes from 2 to 3. 15 rows fail
                    // because 15 % 10 is 5, and a short page means the list has ended.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    // isLoading is set and page advanced before the request, so onError can
                    // recognise a failed load-more and step page back.
                    isLoading = true;
                    page++;
                    getActive();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Fetches the activity's album kinds, then opens ActivePhotosActivity with the activity under
     * "item". On failure the page still opens, just without "albumkind".
     */
    private void getAlbumKind(final Active active) {
        mActiveManager.getAlbumKind(active.getId(), new SubscriberAdapter<ResultList<AlbumKind>>() {
            @Override
            public void success(ResultList<AlbumKind> result) {
                super.success(result);
                // Copied into an ArrayList because putParcelableArrayList accepts only that type.
                ArrayList<AlbumKind> albumKinds=new ArrayList(result.getData());
                Bundle bundle = new Bundle();
                bundle.putSerializable("item",active);
                bundle.putParcelableArrayList("albumkind",albumKinds);
                UIKit.open(mActivity, ActivePhotosActivity.class, bundle);
            }
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item",active);
                UIKit.open(mActivity, ActivePhotosActivity.class, bundle);
            }

        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // A null userId means no user is saved, so nothing loads until the login event in
        // onMessageEvent supplies one.
        userId = AbSharedUtil.getString(mActivity, "userId");
        if (userId == null) return;
        getActive();

    }

    /**
     * 获取我参与的活动
     */
    private void getActive() {
        // Requests page number page, with size rows, for userId; the callbacks read isRefresh and
        // isLoading to decide how to merge the result.
        mActiveManager.getJoinActives(userId, page, size, new SubscriberAdapter<ResultList<Active>>() {
            @Override
            public void success(ResultList<Active> result) {
                super.success(result);
                // Cleared first, so the next idle scroll at the end can ask again.
                isLoading = false;
                // temp holds only this page, so its size shows whether the page was full.
                List<Active> temp = new ArrayList();
                temp.addAll(result.getData());
                // A refresh drops the old rows only after the new page arrives, so the list stays
                // filled while the request is out.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(temp);
                // When nothing is left after merging, the adapter is emptied and the empty view
                // shows the no-data text, with the footer text hidden.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than size is the last one, e.g. 7 of 10 rows shows the
                    // all-loaded text. A full page of 10 leaves the footer as it is; if the next
                    // page then returns 0 rows, the text shows at that point.
                    if (temp.size() != size) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadText.setVisibility(View.VISIBLE);
                        mLoadText.setText("已加载全部");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stops the refresh spinner whether the failed call was a refresh, a load-more or
                // the first load.
                mRefreshLayout.setRefreshing(false);
                // A failed load-more keeps the rows shown and asks for the same page at the next
                // scroll.
                if (isLoading) {
                    isLoading = false;
                    page--;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // Any other failure shows the empty view with the request-error text, and rows
                // already loaded stay in the adapter.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    /**
     * Shows a confirm/cancel dialog with the given message. On confirm it dismisses the dialog and
     * acts on type, where only DELETE_ACTIVE has an action.
     */
    private void showCommonDialog(final Active item, final int type, final String message) {
        new EnsureDialog().message(message).confirmBtn(null, new DialogBtnClickListener() {
            @Override
            public void onBtnClick(SmartDialog dialog, int which, Object tag) {
                dialog.dismiss();
                switch (type) {
                    case DELETE_ACTIVE:
                        cancelActive(item);
                        break;
                }
            }
        }).cancelBtn(null, R.color.black).showInFragment(this);
    }

    /**
     * 取消活动
     */
    private void cancelActive(Active item) {
        // Cancels the activity by id. On success it shows a toast and reloads from page 1 with
        // isRefresh set, so the whole list is replaced without the removed row.
        mActiveManager.cancelActive(item.getId(), new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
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
     * Type codes passed to showCommonDialog to pick the action run on confirm.
     */
    private static final int SPREAD_ACTIVE = 0; //推广活动
    private static final int DELETE_ACTIVE = 1; //删除活动

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and lets the next success replace every row.
        page = 1;
        isRefresh = true;
        getActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Only the "isFromLogin" message acts, and it is handled on the main thread. The user id
        // is read again and the list reloads from page 1; other strings are ignored.
        if (message.equals("isFromLogin")) {
            userId= AbSharedUtil.getString(mActivity, "userId");
            if (userId == null) return;
            page = 1;
            isRefresh = true;
            getActive();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means EventBus keeps no reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
