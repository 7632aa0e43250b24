/*
 * Binds SeachContactActivity's list, refresh layout, tag container, search field and empty-state
 * views to its fields, and sends clicks on the left button to back(). inject is driven by
 * ButterKnife.inject in the activity's onCreate. reset clears the seven fields but leaves the
 * click listener in place.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class SeachContactActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.SeachContactActivity>
    implements ButterKnife.Injector<T>
{
    /**
     * Each findRequiredView fails when its id is absent, so activity_search_contact must contain
     * every id named here. castView casts each view to its field's type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mTagContainer = finder.castView(finder.findRequiredView(source, R.id.tagcontainer, "field 'mTagContainer'"), R.id.tagcontainer, "field 'mTagContainer'");
        target.mCellPhone = finder.castView(finder.findRequiredView(source, R.id.cellphone, "field 'mCellPhone'"), R.id.cellphone, "field 'mCellPhone'");
        target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
        target.mErrorText = finder.castView(finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
        View view;
        view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        // Debounced, so extra taps on the left button that come in rapid succession are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
    }

    @Override public void reset(T target) {
        target.mListView = null;
        target.mTitle = null;
        target.mRefreshLayout = null;
        target.mTagContainer = null;
        target.mCellPhone = null;
        target.mEmptyView = null;
        target.mErrorText = null;
    }
}
