/*
 * Binds the share-settings screen's header, text and image views to the activity's fields. Clicks
 * on the left button, the right button and the image-change control all go to the single handler
 * finishAty through debouncing listeners. Every lookup is required, so each id must exist in the
 * layout before inject runs, and reset later drops the field references.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumThumbActivity$$ViewInjector<T extends AlbumThumbActivity> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
		View view;
		// The right button doubles as the mSave field and a click source, so it is fetched once
		// and reused.
		view = finder.findRequiredView(source, R.id.right_btn, "field 'mSave' and method 'finishAty'");
		target.mSave = finder.castView(view, R.id.right_btn, "field 'mSave'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.finishAty(clickedView);
			}
		});
		target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
		target.mActiveBrief = finder.castView(finder.findRequiredView(source, R.id.active_brief, "field 'mActiveBrief'"), R.id.active_brief, "field 'mActiveBrief'");
		target.mThumbnail = finder.castView(finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'"), R.id.thumbnail, "field 'mThumbnail'");
		target.mShareTitle = finder.castView(finder.findRequiredView(source, R.id.share_title, "field 'mShareTitle'"), R.id.share_title, "field 'mShareTitle'");
		target.mShareSubtitle = finder.castView(finder.findRequiredView(source, R.id.share_subtitle, "field 'mShareSubtitle'"), R.id.share_subtitle, "field 'mShareSubtitle'");
		view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.finishAty(clickedView);
			}
		});
		// modify_img is wired only for clicks and gets no field; finishAty tells the three sources
		// apart by view id.
		view = finder.findRequiredView(source, R.id.modify_img, "method 'finishAty'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.finishAty(clickedView);
			}
		});
	}

	/**
	 * Only fields are nulled; the listeners stay attached to their views.
	 */
	@Override public void reset(T target) {
		target.mTitle = null;
		target.mSave = null;
		target.mName = null;
		target.mActiveBrief = null;
		target.mThumbnail = null;
		target.mShareTitle = null;
		target.mShareSubtitle = null;
	}
}
