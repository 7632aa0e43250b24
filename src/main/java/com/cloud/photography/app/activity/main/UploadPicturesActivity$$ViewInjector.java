/*
 * Binds the upload activity's views: it puts the required recycler view into the target's field
 * and wires the close control to target.close(). reset clears that field.
 */
package com.cloud.photography.app.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class UploadPicturesActivity$$ViewInjector<T extends com.cloud.photography.app.activity.main.UploadPicturesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The debouncing listener ignores repeat clicks that arrive before the next frame, so a double
    // tap opens only one confirm dialog.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.close();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
