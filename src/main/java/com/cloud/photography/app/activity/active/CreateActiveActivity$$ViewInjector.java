/*
 * Binds the create-activity screen's layout views to the fields of the target activity and
 * connects click handlers to its methods. inject looks up each id in source with the Finder and
 * casts it to the field's declared type. For ids that also have a handler, it attaches a
 * debouncing click listener that calls the matching target method. reset clears every field that
 * inject assigned. The activity calls this through ButterKnife.inject(this) right after
 * setContentView, so every id below must exist in that layout.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.cloud.photography.view.NoScrollListView;

/**
 * The type parameter lets any subclass of the create-activity screen be bound by the same field
 * writes. The target's fields have no access modifier, which is why this injector has to sit in
 * the same package.
 */
public class CreateActiveActivity$$ViewInjector<T extends com.cloud.photography.app.activity.active.CreateActiveActivity> implements ButterKnife.Injector<T> {
  /**
   * One local `view` is reused for every lookup. findRequiredView fails when an id is absent from
   * source, and its description string names the field and handler so the failure identifies the
   * binding. castView then narrows the view to the field's declared type, such as EditText,
   * TextView, LinearLayout or ImageView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.active_name, "field 'mActiveName'");
    target.mActiveName = finder.castView(view, R.id.active_name, "field 'mActiveName'");
    view = finder.findRequiredView(source, R.id.rg_active_type, "field 'rg_active_type'");
    target.rg_active_type = finder.castView(view, R.id.rg_active_type, "field 'rg_active_type'");
    view = finder.findRequiredView(source, R.id.begin_date, "field 'mBeginDate'");
    target.mBeginDate = finder.castView(view, R.id.begin_date, "field 'mBeginDate'");
    // This id is bound both to a field and to a handler. The listener is attached to the same view
    // object that was cast and stored in mBeginDatePicker.
    view = finder.findRequiredView(source, R.id.begin_datePicker, "field 'mBeginDatePicker' and method 'getBeginDate'");
    target.mBeginDatePicker = finder.castView(view, R.id.begin_datePicker, "field 'mBeginDatePicker'");
    // DebouncingOnClickListener drops clicks that arrive again within a short window. A quick
    // double tap on a picker row therefore opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getBeginDate();
      }
    });
    // The end picker mirrors the begin picker but calls getEndDate. That method clears the
    // activity's begin/end flag before opening the same date dialog.
    view = finder.findRequiredView(source, R.id.end_datePicker, "field 'mEndDatePicker' and method 'getEndDate'");
    target.mEndDatePicker = finder.castView(view, R.id.end_datePicker, "field 'mEndDatePicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.end_date, "field 'mEndDate'");
    target.mEndDate = finder.castView(view, R.id.end_date, "field 'mEndDate'");
    view = finder.findRequiredView(source, R.id.active_place, "field 'mActivePlace'");
    target.mActivePlace = finder.castView(view, R.id.active_place, "field 'mActivePlace'");
    view = finder.findRequiredView(source, R.id.place_brief, "field 'mPlaceBrief'");
    target.mPlaceBrief = finder.castView(view, R.id.place_brief, "field 'mPlaceBrief'");
    view = finder.findRequiredView(source, R.id.active_brief, "field 'mActiveBrief'");
    target.mActiveBrief = finder.castView(view, R.id.active_brief, "field 'mActiveBrief'");
    view = finder.findRequiredView(source, R.id.type_limit, "field 'type_limit'");
    target.type_limit = finder.castView(view, R.id.type_limit, "field 'type_limit'");
    // The list view field is typed as the app's NoScrollListView, so the cast here must produce
    // that class, not a plain ListView.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.count_x, "field 'mCountX'");
    target.mCountX = finder.castView(view, R.id.count_x, "field 'mCountX'");
    view = finder.findRequiredView(source, R.id.count_s, "field 'mCountS'");
    target.mCountS = finder.castView(view, R.id.count_s, "field 'mCountS'");
    view = finder.findRequiredView(source, R.id.count_l, "field 'mCountL'");
    target.mCountL = finder.castView(view, R.id.count_l, "field 'mCountL'");
    view = finder.findRequiredView(source, R.id.count_j, "field 'mCountJ'");
    target.mCountJ = finder.castView(view, R.id.count_j, "field 'mCountJ'");
    view = finder.findRequiredView(source, R.id.money_x, "field 'mMoneyX'");
    target.mMoneyX = finder.castView(view, R.id.money_x, "field 'mMoneyX'");
    view = finder.findRequiredView(source, R.id.money_s, "field 'mMoneyS'");
    target.mMoneyS = finder.castView(view, R.id.money_s, "field 'mMoneyS'");
    view = finder.findRequiredView(source, R.id.money_l, "field 'mMoneyL'");
    target.mMoneyL = finder.castView(view, R.id.money_l, "field 'mMoneyL'");
    view = finder.findRequiredView(source, R.id.money_j, "field 'mMoneyJ'");
    target.mMoneyJ = finder.castView(view, R.id.money_j, "field 'mMoneyJ'");
    // Each of the four minus buttons (x, s, l, j) is stored in a field and wired to its own
    // handler. The activity enables or disables these fields depending on whether the matching
    // count shows "0".
    view = finder.findRequiredView(source, R.id.substract_x, "field 'mSubstractX' and method 'substract_x'");
    target.mSubstractX = finder.castView(view, R.id.substract_x, "field 'mSubstractX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.substract_x();
      }
    });
    // The field names differ in case (mSubstracts, mSubstractl) from their siblings. The strings
    // here must match the activity's field names exactly as written.
    view = finder.findRequiredView(source, R.id.substract_s, "field 'mSubstracts' and method 'substract_s'");
    target.mSubstracts = finder.castView(view, R.id.substract_s, "field 'mSubstracts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.substract_s();
      }
    });
    view = finder.findRequiredView(source, R.id.substract_l, "field 'mSubstractl' and method 'substract_l'");
    target.mSubstractl = finder.castView(view, R.id.substract_l, "field 'mSubstractl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.substract_l();
      }
    });
    view = finder.findRequiredView(source, R.id.substract_j, "field 'mSubstractJ' and method 'substract_j'");
    target.mSubstractJ = finder.castView(view, R.id.substract_j, "field 'mSubstractJ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.substract_j();
      }
    });
    // Each of the four plus buttons is both a field and a click target; its handler adds one to
    // the matching count text.
    view = finder.findRequiredView(source, R.id.add_x, "field 'mAddX' and method 'add_x'");
    target.mAddX = finder.castView(view, R.id.add_x, "field 'mAddX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.add_x();
      }
    });
    view = finder.findRequiredView(source, R.id.add_s, "field 'mAdds' and method 'add_s'");
    target.mAdds = finder.castView(view, R.id.add_s, "field 'mAdds'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.add_s();
      }
    });
    view = finder.findRequiredView(source, R.id.add_l, "field 'mAddl' and method 'add_l'");
    target.mAddl = finder.castView(view, R.id.add_l, "field 'mAddl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.add_l();
      }
    });
    view = finder.findRequiredView(source, R.id.add_j, "field 'mAddJ' and method 'add_j'");
    target.mAddJ = finder.castView(view, R.id.add_j, "field 'mAddJ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.add_j();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.linear, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.linear, "field 'mLinear'");
    view = finder.findRequiredView(source, R.id.last_s_count, "field 'mLastScount'");
    target.mLastScount = finder.castView(view, R.id.last_s_count, "field 'mLastScount'");
    view = finder.findRequiredView(source, R.id.last_l_count, "field 'mLastLcount'");
    target.mLastLcount = finder.castView(view, R.id.last_l_count, "field 'mLastLcount'");
    view = finder.findRequiredView(source, R.id.place_bridegroom, "field 'mPlaceBridegroom'");
    target.mPlaceBridegroom = finder.castView(view, R.id.place_bridegroom, "field 'mPlaceBridegroom'");
    view = finder.findRequiredView(source, R.id.ll_place_bridegroom, "field 'mLlPlaceBridegroom'");
    target.mLlPlaceBridegroom = finder.castView(view, R.id.ll_place_bridegroom, "field 'mLlPlaceBridegroom'");
    view = finder.findRequiredView(source, R.id.place_bride, "field 'mPlaceBride'");
    target.mPlaceBride = finder.castView(view, R.id.place_bride, "field 'mPlaceBride'");
    view = finder.findRequiredView(source, R.id.ll_place_bride, "field 'mLlPlaceBride'");
    target.mLlPlaceBride = finder.castView(view, R.id.ll_place_bride, "field 'mLlPlaceBride'");
    // The label row opens the label chooser. The chosen labels return to the activity's
    // onActivityResult and are shown in this same TextView.
    view = finder.findRequiredView(source, R.id.active_label, "field 'activeLabel' and method 'getActiveLabel'");
    target.activeLabel = finder.castView(view, R.id.active_label, "field 'activeLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getActiveLabel();
      }
    });
    view = finder.findRequiredView(source, R.id.bridegroom_tel, "field 'mBridegroomTel'");
    target.mBridegroomTel = finder.castView(view, R.id.bridegroom_tel, "field 'mBridegroomTel'");
    view = finder.findRequiredView(source, R.id.ll_bridegroom_tel, "field 'mLlBridegroomTel'");
    target.mLlBridegroomTel = finder.castView(view, R.id.ll_bridegroom_tel, "field 'mLlBridegroomTel'");
    view = finder.findRequiredView(source, R.id.bride_tel, "field 'mBrideTel'");
    target.mBrideTel = finder.castView(view, R.id.bride_tel, "field 'mBrideTel'");
    view = finder.findRequiredView(source, R.id.ll_bride_tel, "field 'mLlBrideTel'");
    target.mLlBrideTel = finder.castView(view, R.id.ll_bride_tel, "field 'mLlBrideTel'");
    // The place row, the back button and the submit button are bound only to methods, with no
    // field. That is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rela_place, "method 'selectPlace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectPlace();
      }
    });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
  }

  /**
   * Nulls every field that inject assigned, in the same set, so the activity stops referencing the
   * views. The click listeners set in inject are not removed here and remain on the views.
   */
  @Override public void reset(T target) {
    target.mActiveName = null;
    target.rg_active_type = null;
    target.mBeginDate = null;
    target.mBeginDatePicker = null;
    target.mEndDatePicker = null;
    target.mEndDate = null;
    target.mActivePlace = null;
    target.mPlaceBrief = null;
    target.mActiveBrief = null;
    target.type_limit = null;
    target.mListView = null;
    target.mCountX = null;
    target.mCountS = null;
    target.mCountL = null;
    target.mCountJ = null;
    target.mMoneyX = null;
    target.mMoneyS = null;
    target.mMoneyL = null;
    target.mMoneyJ = null;
    target.mSubstractX = null;
    target.mSubstracts = null;
    target.mSubstractl = null;
    target.mSubstractJ = null;
    target.mAddX = null;
    target.mAdds = null;
    target.mAddl = null;
    target.mAddJ = null;
    target.mTitle = null;
    target.mLinear = null;
    target.mLastScount = null;
    target.mLastLcount = null;
    target.mPlaceBridegroom = null;
    target.mLlPlaceBridegroom = null;
    target.mPlaceBride = null;
    target.mLlPlaceBride = null;
    target.activeLabel = null;
    target.mBridegroomTel = null;
    target.mLlBridegroomTel = null;
    target.mBrideTel = null;
    target.mLlBrideTel = null;
  }
}
