/*
 * Binds the views of the activity detail screen to IndexActiveDetailActivity's fields and attaches
 * its back and sign-up click handlers. inject finds each id under source, casts the view to the
 * field's declared type and assigns it. reset undoes only the field assignments. Renaming an id in
 * the layout or a field in the activity means changing it here too, because inject names each id
 * and field explicitly.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class IndexActiveDetailActivity$$ViewInjector<T extends IndexActiveDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with its description string, such as "field 'mActiveName'",
   * when the id is not present under source, so a missing view stops injection there instead of
   * leaving a null field. castView then casts to the target field's type, so a layout view of
   * another class also fails at this point.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.active_name, "field 'mActiveName'");
    target.mActiveName = finder.castView(view, R.id.active_name, "field 'mActiveName'");
    view = finder.findRequiredView(source, R.id.begin_date, "field 'mBeginDate'");
    target.mBeginDate = finder.castView(view, R.id.begin_date, "field 'mBeginDate'");
    view = finder.findRequiredView(source, R.id.end_date, "field 'mEndDate'");
    target.mEndDate = finder.castView(view, R.id.end_date, "field 'mEndDate'");
    view = finder.findRequiredView(source, R.id.active_place, "field 'mActivePlace'");
    target.mActivePlace = finder.castView(view, R.id.active_place, "field 'mActivePlace'");
    view = finder.findRequiredView(source, R.id.active_brief, "field 'mActiveBrief'");
    target.mActiveBrief = finder.castView(view, R.id.active_brief, "field 'mActiveBrief'");
    view = finder.findRequiredView(source, R.id.type_limit, "field 'type_limit'");
    target.type_limit = finder.castView(view, R.id.type_limit, "field 'type_limit'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The last_*_count and *_price views are the labels that getActiveInfo fills with role counts
    // and per-person prices.
    view = finder.findRequiredView(source, R.id.last_s_count, "field 'mLastScount'");
    target.mLastScount = finder.castView(view, R.id.last_s_count, "field 'mLastScount'");
    view = finder.findRequiredView(source, R.id.last_l_count, "field 'mLastLcount'");
    target.mLastLcount = finder.castView(view, R.id.last_l_count, "field 'mLastLcount'");
    view = finder.findRequiredView(source, R.id.last_x_count, "field 'mLastXCount'");
    target.mLastXCount = finder.castView(view, R.id.last_x_count, "field 'mLastXCount'");
    view = finder.findRequiredView(source, R.id.last_j_count, "field 'mLastJCount'");
    target.mLastJCount = finder.castView(view, R.id.last_j_count, "field 'mLastJCount'");
    view = finder.findRequiredView(source, R.id.camera_price, "field 'cameraPrice'");
    target.cameraPrice = finder.castView(view, R.id.camera_price, "field 'cameraPrice'");
    view = finder.findRequiredView(source, R.id.photographer_price, "field 'photographerPrice'");
    target.photographerPrice = finder.castView(view, R.id.photographer_price, "field 'photographerPrice'");
    view = finder.findRequiredView(source, R.id.retoucher_price, "field 'mRetoucherPrice'");
    target.mRetoucherPrice = finder.castView(view, R.id.retoucher_price, "field 'mRetoucherPrice'");
    view = finder.findRequiredView(source, R.id.filmcutter_price, "field 'mFilmcutterPrice'");
    target.mFilmcutterPrice = finder.castView(view, R.id.filmcutter_price, "field 'mFilmcutterPrice'");
    view = finder.findRequiredView(source, R.id.active_type, "field 'mActiveType'");
    target.mActiveType = finder.castView(view, R.id.active_type, "field 'mActiveType'");
    view = finder.findRequiredView(source, R.id.place_bridegroom, "field 'mPlaceBridegroom'");
    target.mPlaceBridegroom = finder.castView(view, R.id.place_bridegroom, "field 'mPlaceBridegroom'");
    view = finder.findRequiredView(source, R.id.place_bride, "field 'mPlaceBride'");
    target.mPlaceBride = finder.castView(view, R.id.place_bride, "field 'mPlaceBride'");
    // These two are LinearLayout rows rather than TextViews, and the activity hides them for the
    // business version.
    view = finder.findRequiredView(source, R.id.ll_place_bridegroom, "field 'mLlPlaceBridegroom'");
    target.mLlPlaceBridegroom = finder.castView(view, R.id.ll_place_bridegroom, "field 'mLlPlaceBridegroom'");
    view = finder.findRequiredView(source, R.id.ll_place_bride, "field 'mLlPlaceBride'");
    target.mLlPlaceBride = finder.castView(view, R.id.ll_place_bride, "field 'mLlPlaceBride'");
    view = finder.findRequiredView(source, R.id.linear, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.linear, "field 'mLinear'");
    // The back button and sign_up are bound only as click targets, with no field.
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicks after the previous one, so a quick double tap on sign_up calls signUp once.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_up, "method 'signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signUp();
      }
    });
  }

  /**
   * Nulls every injected field so the activity stops holding the views; the click listeners set in
   * inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mActiveName = null;
    target.mBeginDate = null;
    target.mEndDate = null;
    target.mActivePlace = null;
    target.mActiveBrief = null;
    target.type_limit = null;
    target.mTitle = null;
    target.mLastScount = null;
    target.mLastLcount = null;
    target.mLastXCount = null;
    target.mLastJCount = null;
    target.cameraPrice = null;
    target.photographerPrice = null;
    target.mRetoucherPrice = null;
    target.mFilmcutterPrice = null;
    target.mActiveType = null;
    target.mPlaceBridegroom = null;
    target.mPlaceBride = null;
    target.mLlPlaceBridegroom = null;
    target.mLlPlaceBride = null;
    target.mLinear = null;
  }
}
