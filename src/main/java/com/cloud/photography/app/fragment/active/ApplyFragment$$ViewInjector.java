/*
 * Binds the four views that ApplyFragment marks with @InjectView to its fields by id through the
 * ButterKnife finder, and clears them again in reset.
 */
package com.cloud.photography.app.fragment.active;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class ApplyFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.active.ApplyFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup; each quoted field name only labels the
        // error ButterKnife raises when the id is missing or the view has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    }

    @Override
    public void reset(T target) {
        // Nulling every injected field drops the fragment's references to these views.
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
    }
}
