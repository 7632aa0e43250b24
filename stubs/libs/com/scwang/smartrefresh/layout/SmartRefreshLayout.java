// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served by any registry): only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Wraps a list (AbsListView) and asks for more when its last item comes into view: one request
 * at a time until finishLoadMore, none after finishLoadMoreWithNoMoreData until resetNoMoreData.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnLoadMoreListener mListener;
    private boolean mLoading;
    private boolean mNoMoreData;

    private final Runnable mLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mListener != null && !mLoading && !mNoMoreData) {
                mLoading = true;
                mListener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only an AbsListView child gets the load-more trigger here, and no footer or pull gesture
        // is shown, whereas SmartRefreshLayout also drives RecyclerView and other scrolling
        // content.
        if (child instanceof AbsListView) {
            ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total && !mLoading && !mNoMoreData) {
                        removeCallbacks(mLoadMore);
                        post(mLoadMore);
                    }
                }
            });
        }
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }
}
