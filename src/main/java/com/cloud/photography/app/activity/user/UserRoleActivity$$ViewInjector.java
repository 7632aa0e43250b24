/*
 * Binds UserRoleActivity's tag container from the layout source on inject, failing if the id is
 * missing, and clears that field on reset.
 */
package com.cloud.photography.app.activity.user;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class UserRoleActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.UserRoleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTagContainer = finder.castView(finder.findRequiredView(source, R.id.tagcontainer, "field 'mTagContainer'"), R.id.tagcontainer, "field 'mTagContainer'");
  }

  @Override public void reset(T target) {
    target.mTagContainer = null;
  }
}
