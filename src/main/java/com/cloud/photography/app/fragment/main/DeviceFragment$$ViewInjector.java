/*
 * Binds the select view and selectLinear of a DeviceFragment by id and hooks up two clicks. select
 * is stored and calls selectActive, while comeXender only gets a listener that calls comeToXcender
 * and is kept in no field. reset nulls just the two stored fields; the listeners stay on the
 * views.
 */
package com.cloud.photography.app.fragment.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class DeviceFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.main.DeviceFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select, "field 'mSelect' and method 'selectActive'");
    target.mSelect = finder.castView(view, R.id.select, "field 'mSelect'");
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables it
    // after the previous one, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectActive();
        }
      });
    view = finder.findRequiredView(source, R.id.selectLinear, "field 'mSelectLinear'");
    target.mSelectLinear = finder.castView(view, R.id.selectLinear, "field 'mSelectLinear'");
    view = finder.findRequiredView(source, R.id.comeXender, "method 'comeToXcender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.comeToXcender();
        }
      });
  }

  @Override public void reset(T target) {
    target.mSelect = null;
    target.mSelectLinear = null;
  }
}
