/*
 * Binds the index page's list view, swipe refresh layout, empty-state layout and error text to the
 * target's fields, failing if any of the four ids is missing from the source. reset nulls all
 * four, so the fragment holds no views after they are released.
 */
package com.cloud.photography.app.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class IndexPageFragment$$ViewInjector<T extends IndexPageFragment>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = finder.castView(
        finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mRefreshLayout = finder.castView(
        finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mEmptyView = finder.castView(
        finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
        target.mErrorText = finder.castView(
        finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
    }

    /**
     * Must clear every field that inject sets; a field added to one method needs adding to the
     * other.
     */
    @Override public void reset(T target) {
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
    }
}
