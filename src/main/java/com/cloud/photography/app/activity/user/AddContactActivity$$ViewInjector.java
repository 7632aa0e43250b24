/*
 * Binds the add-contact screen's list, title, pull-to-refresh layout, empty-state view, error text
 * and phone-number input into the target activity. It also wires the back button to the target's
 * back method through a debouncing listener. inject must run before the activity uses these
 * fields, and reset clears the six view fields afterwards.
 */
package com.cloud.photography.app.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AddContactActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.AddContactActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    // The phone-number input is what the activity's search reads when the user submits from the
    // keyboard.
    view = finder.findRequiredView(source, R.id.cellphone, "field 'mCellPhone'");
    target.mCellPhone = finder.castView(view, R.id.cellphone, "field 'mCellPhone'");
    // left_btn is bound only for its click and is not stored on the target.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears only the stored view references; the back button's listener stays attached.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mTitle = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mCellPhone = null;
  }
}
