/*
 * Binds the WeChat and phone text views of ConsultServiceActivity by id. Clicks on the phone view
 * and on the close button both go to onClickEvent with the clicked view, which branches on the
 * view id. reset clears the two fields but not the listeners.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class ConsultServiceActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.ConsultServiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.consultWeChat = finder.castView(finder.findRequiredView(source, R.id.consult_wechat, "field 'consultWeChat'"), R.id.consult_wechat, "field 'consultWeChat'");
    View view;
    // The phone view is both a field and a click source, so a single lookup fills the field and
    // receives the listener.
    view = finder.findRequiredView(source, R.id.consult_tel, "field 'consultTel' and method 'onClickEvent'");
    target.consultTel = finder.castView(view, R.id.consult_tel, "field 'consultTel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickEvent(p0);
        }
      });
    // The close button has no field and is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.close, "method 'onClickEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickEvent(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.consultWeChat = null;
    target.consultTel = null;
  }
}
