/*
 * Shows the photos of one activity, or of one class within it, in a paged grid with
 * pull-to-refresh, load-more on scroll, tap-to-preview and a choose mode for marking photos.
 * onInitView builds the footer, adapter and listeners, and reads activeId and classId from the
 * arguments set by getInstance; onInitData then loads page 1. getData picks the class request when
 * classId is positive and the activity request otherwise. The shared fields page, isRefresh and
 * isLoading tell each response whether to replace or extend mListDatas. EventBus messages switch
 * choose mode on and off, and each tap in that mode reports the checked photos to the attached
 * ICheckedCallBack.
 */
package com.cloud.photography.app.fragment.active;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.ActivePhotosActivity;
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ActiveImg;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.StrKit;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivePhotoFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.gridview)
    GridViewWithHeaderAndFooter mGridView;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private Activity mActivity;
    /**
     * Set only when the host context implements ICheckedCallBack, and cleared again in onDetach.
     */
    private ICheckedCallBack checkedCallBack;
    /**
     * When true, every cell shows its check marker and taps toggle checks instead of opening the
     * preview.
     */
    private boolean isChooseMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ICheckedCallBack) {
            checkedCallBack = (ICheckedCallBack) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored Activity is used later to inflate the footer, build the adapter and start the
        // preview.
        mActivity = activity;
    }

    public interface ICheckedCallBack {
        void changeCheckedPhotos(List<ActiveImg> checkedPhotos);
    }

    private static final String keyActiveId = "activeId";
    private static final String keyClassId = "classId";
    /**
     * If both ids are 0 or less, getData sends no request and the grid stays empty.
     */
    public static ActivePhotoFragment getInstance(int activeId,int classId){
        ActivePhotoFragment fragment = new ActivePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(keyActiveId,activeId);
        bundle.putInt(keyClassId,classId);
        fragment.setArguments(bundle);
        return fragment;
    }
    List<ActiveImg> mListDatas = new ArrayList<>();
    QuickAdapter<ActiveImg> mListAdapter;
    TextView mLoadText;
    ProgressBar mProgressBar;
    View mFootView;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * page is 1-based. size is both the page size sent with each request and the test for the last
     * page: a response shorter than size ends paging.
     */
    int activeId, classId, page = 1, size = 32;
    /**
     * Stays true until the next successful response, which then clears mListDatas before adding
     * its items.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_active_photo, container,
                false);
        ButterKnife.inject(this, contentView);

        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for this instance while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return contentView;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner grows from scale 0 and settles 100 px below the top.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(this);
        // The footer is inflated against the grid without being attached; addFooterView attaches
        // it after the adapter's items, and it shows loading and loaded-all states.
        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mGridView, false);
        mLoadText = mFootView.findViewById(R.id.loadText);
        mProgressBar = mFootView.findViewById(R.id.progress);
        mGridView.addFooterView(mFootView);
        mListAdapter = new QuickAdapter<ActiveImg>(mActivity, R.layout.listitem_active_img) {
            @Override
            protected void convert(BaseAdapterHelper helper, ActiveImg item) {
                ImageView imageView = helper.getView(R.id.image_grid);
                TextView textView = helper.getView(R.id.check);
                // The watermarked thumbnail is preferred over the plain one. If both are blank, no
                // load is started for this cell.
                if (!StrKit.isBlank(item.getThumbnailWatermark())) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.ic_nomal_img);
                    Glide.with(ActivePhotoFragment.this).load(Uri.parse(item.getThumbnailWatermark())).apply(requestOptions).into(imageView);
                } else if (!StrKit.isBlank(item.getThumbnailURL())){
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.ic_nomal_img);
                    Glide.with(ActivePhotoFragment.this).load(Uri.parse(item.getThumbnailURL())).apply(requestOptions).into(imageView);
                }

                // The marker is visible only in choose mode; its selected state follows the item's
                // checked flag.
                textView.setVisibility(isChooseMode ? View.VISIBLE : View.GONE);
                textView.setSelected(item.isChecked());
            }
        };
        mGridView.setAdapter(mListAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or beyond the adapter count belong to the footer row, which has no
                // item.
                if (position >= mListAdapter.getCount()){
                    return;
                }
                if (isChooseMode) {
                    // Flips the tapped item's flag, redraws so the marker updates, then reports
                    // the full checked list rather than only the change.
                    boolean isChecked = mListAdapter.getItem(position).isChecked();
                    mListAdapter.getItem(position).setChecked(!isChecked);
                    mListAdapter.notifyDataSetChanged();
                    checkedCallBack.changeCheckedPhotos(getCheckedData());
                } else {
                    startPhotoActivity(position);
                }
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only when the list rests at its last row, no load-more is out
                // and the loaded count is a non-zero multiple of size. The non-short-circuit & still
                // yields the same result.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount()-1
                        && !isLoading && mListDatas.size() != 0 & mListDatas.size() % size == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    isLoading = true;
                    // For example, with size 32 and 64 photos loaded, page moves from 2 to 3. With
                    // 40 loaded, 40 % 32 is not 0, so no request is made.
                    page++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // With no arguments, both ids stay 0 and getData requests nothing.
        Bundle bundle = getArguments();
        if (bundle != null){
            activeId = bundle.getInt(keyActiveId);
            classId = bundle.getInt(keyClassId);
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Resets to the first page in replace mode, so the response clears whatever was loaded
        // before.
        page = 1;
        isRefresh = true;
        getData();
    }

    private void getData(){
        // A positive classId takes priority, so activeId is only used when classId is 0 or less.
        if(classId > 0){
            getClassImages();
        }else if (activeId > 0){
            getAllImages();
        }
    }

    private void getAllImages(){
        mActiveManager.getActiveImages(activeId, page, size,
                new SubscriberAdapter<ResultList<ActiveImg>>() {
                    @Override
                    public void success(ResultList<ActiveImg> data) {
                        super.success(data);
                        // Clearing isLoading first lets the scroll listener ask for the next page
                        // once this one is shown.
                        isLoading = false;
                        // The page is copied into its own list, because its size, not the total,
                        // decides below whether paging has ended.
                        List<ActiveImg> succData = new ArrayList<>();
                        succData.addAll(data.getData());
                        // A refresh or first load replaces the list and stops the pull spinner; a
                        // load-more response is appended.
                        if (isRefresh){
                            mRefreshLayout.setRefreshing(false);
                            mListDatas.clear();
                            isRefresh = false;
                        }
                        mListDatas.addAll(succData);
                        // replaceAll still runs on an empty result, so cells from an earlier load
                        // are removed before the empty view shows.
                        if (mListDatas.size() == 0) {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mErrorText.setText("暂无照片");
                            mLoadText.setVisibility(View.GONE);
                        } else {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.GONE);
                            // With size 32, a page of 20 means no further pages, so the footer
                            // shows the loaded-all text. A full page of 32 leaves the footer as it
                            // is.
                            if (succData.size() != size){
                                mProgressBar.setVisibility(View.GONE);
                                mLoadText.setVisibility(View.VISIBLE);
                                mLoadText.setText("已加载全部");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The pull spinner is stopped whichever request failed.
                        mRefreshLayout.setRefreshing(false);
                        // A failed load-more keeps the photos shown and asks for the same page at
                        // the next scroll.
                        if (isLoading) {
                            isLoading = false;
                            page--;
                            mProgressBar.setVisibility(View.GONE);
                            mLoadText.setVisibility(View.GONE);
                            return;
                        }
                        // A failed first load or refresh shows the error view; mListDatas and the
                        // adapter are left as they were.
                        mEmptyView.setVisibility(View.VISIBLE);
                        mErrorText.setText("请求错误");
                    }
                });
    }

    /**
     * Follows the same flow as getAllImages but sends the per-class request; only the empty-state
     * text differs.
     */
    private void getClassImages(){
        mActiveManager.getActiveImagesByClass(classId, page, size,
                new SubscriberAdapter<ResultList<ActiveImg>>() {
                    @Override
                    public void success(ResultList<ActiveImg> data) {
                        super.success(data);
                        isLoading = false;
                        List<ActiveImg> succData = new ArrayList<>();
                        succData.addAll(data.getData());
                        if (isRefresh){
                            mRefreshLayout.setRefreshing(false);
                            mListDatas.clear();
                            isRefresh = false;
                        }
                        mListDatas.addAll(succData);
                        if (mListDatas.size() == 0) {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mErrorText.setText("暂无数据");
                            mLoadText.setVisibility(View.GONE);
                        } else {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.GONE);
                            if (succData.size() != size){
                                mProgressBar.setVisibility(View.GONE);
                                mLoadText.setVisibility(View.VISIBLE);
                                mLoadText.setText("已加载全部");
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.setRefreshing(false);
                        // A failed load-more keeps the photos shown and asks for the same page at
                        // the next scroll.
                        if (isLoading) {
                            isLoading = false;
                            page--;
                            mProgressBar.setVisibility(View.GONE);
                            mLoadText.setVisibility(View.GONE);
                            return;
                        }
                        mEmptyView.setVisibility(View.VISIBLE);
                        mErrorText.setText("请求错误");
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Hides the footer's loading or loaded-all state; isRefresh makes the next success replace
        // the list starting from page 1.
        mProgressBar.setVisibility(View.GONE);
        mLoadText.setVisibility(View.GONE);
        isRefresh = true;
        page = 1;
        getData();
    }

    /**
     * Preview uses the watermarked image where present and falls back to the plain URL, so the
     * position lines up with mListDatas.
     */
    public void startPhotoActivity(int position){
        List<ImageInfo> imageInfos = new ArrayList<>();
        for (ActiveImg img : mListDatas) {
            ImageInfo imageInfo = new ImageInfo();
            String originUrl = StrKit.isBlank(img.getPictureWatermark()) ? img.getPictureURL() : img.getPictureWatermark();
            // The high-definition URL, watermarked when present, goes into the thumbnail slot of
            // each ImageInfo.
            String highUrl = StrKit.isBlank(img.getHighDefinitionWatermark()) ? img.getHighDefinitionURL() : img.getHighDefinitionWatermark();
            imageInfo.setOriginUrl(originUrl);
            imageInfo.setThumbnailUrl(highUrl);
            imageInfos.add(imageInfo);
        }
        // The preview opens at the tapped index over every loaded photo, with a fixed folder name
        // passed to the preview library.
        ImagePreview.getInstance()
                .setContext(mActivity)
                .setIndex(position)
                .setImageInfoList(imageInfos)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setFolderName("/tencent/MicroMsg/WeiXin")
                // 开启预览
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventbusBean bean) {
        // MODIFY_SUCCESS reloads through lazyLoad, CANCEL_MODIFY leaves choose mode and clears every
        // check, MODIFY_KIND enters choose mode and any other value leaves it without clearing.
        if (bean != null && EventbusBean.MODIFY_KIND.equals(bean.msgType)) {
            // Events that arrive before onInitView has built the adapter are ignored.
            if (mListAdapter == null) {return;}
            if (ActivePhotosActivity.MODIFY_SUCCESS.equals(bean.msg)){
                isFirst = true;
                lazyLoad();
            }else if (ActivePhotosActivity.CANCEL_MODIFY.equals(bean.msg)){
                for (int index = 0; index < mListAdapter.getCount(); index++) {
                    mListAdapter.getItem(index).setChecked(false);
                }
                isChooseMode = false;
            }else {
                isChooseMode = ActivePhotosActivity.MODIFY_KIND.equals(bean.msg);
            }
            // Redraws so the marker visibility and selected states match the new mode.
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the checked adapter items in grid order; it is empty when none is
     * checked.
     */
    private List<ActiveImg> getCheckedData() {
        List<ActiveImg> list = new ArrayList<>();
        for (int index = 0; index < mListAdapter.getCount(); index++) {
            if (mListAdapter.getItem(index).isChecked()){
                list.add(mListAdapter.getItem(index));
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so a recreated view does not register
        // twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds the old activity as
        // its callback.
        checkedCallBack = null;
    }
}
