/*
 * Shows, in a paged grid, the photos one participant uploaded to an activity, and opens a
 * full-screen previewer on tap. onInitData reads the participant and activity id from the intent
 * and starts loading only when both are present. Each getImages call fetches one page of 32. Its
 * callback either replaces the list (first load or pull-to-refresh, flagged by isRefresh) or
 * appends to it (scroll-triggered load-more, flagged by isLoading). A footer under the grid shows
 * loading, all loaded or nothing, and the empty view covers an empty result or a failed first
 * load.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ActiveImg;
import com.cloud.photography.app.modle.ActivePersion;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.StrKit;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动参与者已上传的照片
 */
public class ActivePhotoByPersonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.gridview)
    GridViewWithHeaderAndFooter mGridView;

    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;

    @InjectView(R.id.errorText)
    TextView mErrorText;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Footer row under the grid; its text and spinner report load-more progress and the end of the
     * list.
     */
    TextView mLoadText;
    ProgressBar mProgressBar;
    View mFootView;

    QuickAdapter<ActiveImg> mListAdapter;
    List<ActiveImg> mListDatas = new ArrayList<>();
    ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * Page number sent to the server, starting at 1; load-more raises it and refresh resets it.
     */
    int page = 1;
    /**
     * Page size. A page shorter than this marks the last page, and a list length that is a
     * multiple of it is what allows another load-more.
     */
    int size = 32;
    ActivePersion mPerson;
    int activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_photo_person);
        ButterKnife.inject(this);
    }


    /**
     * Starts true so the first successful load replaces the list; onRefresh sets it again and the
     * success callback clears it.
     */
    boolean isRefresh = true;
    /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
    boolean isLoading = false;

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("已上传照片");
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        //设置下拉进度条的位置
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(ActivePhotoByPersonActivity.this);

        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mGridView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mGridView.addFooterView(mFootView);

        mListAdapter = new QuickAdapter<ActiveImg>(this, R.layout.listitem_active_img) {
            @Override
            protected void convert(BaseAdapterHelper helper, ActiveImg item) {
                // Prefers the watermarked thumbnail and falls back to the plain thumbnail, loading
                // neither when both are blank. The check mark is always hidden because this grid
                // has no selection.
                ImageView imageView = helper.getView(R.id.image_grid);
                //优先加载水印图片
                if (!StrKit.isBlank(item.getThumbnailWatermark())) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.ic_nomal_img);
                    Glide.with(ActivePhotoByPersonActivity.this).load(Uri.parse(item.getThumbnailWatermark())).apply(options).into(imageView);
                } else {
                    if (!StrKit.isBlank(item.getThumbnailURL())) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.ic_nomal_img);
                        Glide.with(ActivePhotoByPersonActivity.this).load(Uri.parse(item.getThumbnailURL())).apply(options).into(imageView);
                    }
                }
                helper.getView(R.id.check).setVisibility(View.GONE);

            }
        };
        mGridView.setAdapter(mListAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The footer is also a grid position, at index getCount() of the adapter since no
                // header is added, so taps on it are ignored.
                if (position >= mListAdapter.getCount()) {
                    return;
                }
                startPhotoActivity(position);
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //产生加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1 & !isLoading &
                        mListDatas.size() !=0 & mListDatas.size() %size ==0) {
                    // Reached only when scrolling stopped with the footer in view, no load is
                    // running, and the list holds a nonzero multiple of 32 photos. With 64 photos,
                    // page 3 is requested; with 40, the last page came back short and nothing is
                    // asked.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("加载中...");
                    //当滚动到最底栏就加载新数据
                    isLoading = true;
                    // The page is raised before the request; onError lowers it again if this load
                    // fails.
                    page = page + 1;
                    getImages();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Expects a serializable ActivePersion under item and an int activeId above zero; without
        // both, nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPerson = (ActivePersion) bundle.getSerializable("item");
            activeId = bundle.getInt("activeId");
        }
        if (mPerson != null && activeId > 0) {
            getImages();
        }
    }

    private void getImages() {
        // mPerson must be non-null here; onInitData checks it before the first call.
        mActiveManager.getActiveImagesByPerson(activeId, mPerson.getUserId(), page, size, new SubscriberAdapter<ResultList<ActiveImg>>() {
            @Override
            public void success(ResultList<ActiveImg> result) {
                super.success(result);
                // Cleared on every success, so a finished load-more lets the next scroll ask for
                // another page.
                isLoading = false;
                List<ActiveImg> newList = new ArrayList<ActiveImg>();
                newList.addAll(result.getData());
                // A refresh result replaces the list. With 64 photos shown and a refresh returning
                // 32, the list ends at 32 and page stays 1.
                if (isRefresh) {
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(newList);

                // An empty list after the merge means there are no photos at all, so the empty
                // view shows and the footer text hides.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");

                    mLoadText.setVisibility(View.GONE);
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    // A page shorter than 32, such as 20, marks the end, so the footer says all is
                    // loaded. A full page leaves the footer as it was.
                    if (newList.size() != size) {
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
                // A failed load-more keeps the photos shown and asks for the same page at the next
                // scroll.
                if (isLoading) {
                    isLoading = false;
                    page = page - 1;
                    mProgressBar.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.GONE);
                    return;
                }
                // A failed first load or refresh shows the error in the empty view and leaves
                // isRefresh set, so the next successful load still replaces the list.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Hides the footer and restarts at page 1 with isRefresh set, so the result replaces the
        // whole list rather than appending to it.
        mProgressBar.setVisibility(View.GONE);
        mLoadText.setVisibility(View.GONE);
        isRefresh = true;
        page = 1;
        getImages();
    }

    /**
     * Builds one preview entry per loaded photo in list order, so position points to the same
     * photo in the previewer as in the grid.
     */
    public void startPhotoActivity(int position) {
        ArrayList<String> pathList = new ArrayList<String>();
        List<ImageInfo> imageInfoList =  new ArrayList<>();
        for(ActiveImg activeImg : mListDatas) {
            ImageInfo imageInfo =  new ImageInfo();
            // The full image prefers the watermarked picture, else the plain one; the preview
            // thumbnail likewise prefers the watermarked high-definition image.
            String originUrl = StrKit.isBlank(activeImg.getPictureWatermark()) ? activeImg.getPictureURL() : activeImg.getPictureWatermark();
            imageInfo.setOriginUrl(originUrl);
            String thumbnailUrl = StrKit.isBlank(activeImg.getHighDefinitionWatermark()) ? activeImg.getHighDefinitionURL() : activeImg.getHighDefinitionWatermark();
            imageInfo.setThumbnailUrl(thumbnailUrl);
            imageInfoList.add(imageInfo);
        }

        Intent photoIntent = new Intent(this, PhotoViewActivity.class);
        photoIntent.putExtra("position", position);
        photoIntent.putStringArrayListExtra("imgs", pathList);
        // The previewer is a shared instance, set up by chained setters and opened by start(),
        // beginning at the tapped photo.
        ImagePreview
                .getInstance()
                .setContext(this)

                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)

                .setImageInfoList(imageInfoList)

                // 加载失败的时候的占位符
                .setErrorPlaceHolder(R.drawable.load_failed)

                // 保存的路径
                .setFolderName("/tencent/MicroMsg/WeiXin")

                // 开启预览
                .start();
    }
}
