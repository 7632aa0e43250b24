/*
 * Binds the views of PicSelectorFragment's layout to the fragment's fields and wires the click
 * handling, for ButterKnife to run against the fragment and its root view. inject looks up each id
 * through the Finder and casts it into the matching field. For the two selector views it also
 * attaches a debounced listener that forwards to selectActive. reset nulls every field that inject
 * set, so the fragment no longer holds the views after its bindings are reset.
 */
package com.cloud.photography.picselector;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

/**
 * The type parameter lets this injector serve PicSelectorFragment or a subclass, writing straight
 * into its package-visible fields.
 */
public class PicSelectorFragment$$ViewInjector<T extends com.cloud.photography.picselector.PicSelectorFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is missing instead of returning null, and the
		// description string names the field and method that needed the view in that failure
		// message.
		view = finder.findRequiredView(source, R.id.select, "field 'mSelect' and method 'selectActive'");
		target.mSelect = finder.castView(view, R.id.select, "field 'mSelect'");
		// DebouncingOnClickListener ignores clicks that arrive right after a handled one, so a
		// quick double tap does not run selectActive twice.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View v
				) {
					target.selectActive(v
					);
				}
			});
		// Both selector views share selectActive, which branches on the clicked view's id.
		view = finder.findRequiredView(source, R.id.tv_select_kind, "field 'mSelectKind' and method 'selectActive'");
		target.mSelectKind = finder.castView(view, R.id.tv_select_kind, "field 'mSelectKind'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View v
				) {
					target.selectActive(v
					);
				}
			});
		// The remaining views are bound as fields only; the fragment attaches their click
		// listeners itself in initView.
		view = finder.findRequiredView(source, R.id.picture_left_back, "field 'picture_left_back'");
		target.picture_left_back = finder.castView(view, R.id.picture_left_back, "field 'picture_left_back'");
		view = finder.findRequiredView(source, R.id.picture_title, "field 'picture_title'");
		target.picture_title = finder.castView(view, R.id.picture_title, "field 'picture_title'");
		view = finder.findRequiredView(source, R.id.picture_right, "field 'picture_right'");
		target.picture_right = finder.castView(view, R.id.picture_right, "field 'picture_right'");
		view = finder.findRequiredView(source, R.id.picture_tv_ok, "field 'picture_tv_ok'");
		target.picture_tv_ok = finder.castView(view, R.id.picture_tv_ok, "field 'picture_tv_ok'");
		view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
		target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
		view = finder.findRequiredView(source, R.id.picture_tv_img_num, "field 'picture_tv_img_num'");
		target.picture_tv_img_num = finder.castView(view, R.id.picture_tv_img_num, "field 'picture_tv_img_num'");
		view = finder.findRequiredView(source, R.id.picture_id_preview, "field 'picture_id_preview'");
		target.picture_id_preview = finder.castView(view, R.id.picture_id_preview, "field 'picture_id_preview'");
		view = finder.findRequiredView(source, R.id.rl_picture_title, "field 'rl_picture_title'");
		target.rl_picture_title = finder.castView(view, R.id.rl_picture_title, "field 'rl_picture_title'");
		view = finder.findRequiredView(source, R.id.id_ll_ok, "field 'id_ll_ok'");
		target.id_ll_ok = finder.castView(view, R.id.id_ll_ok, "field 'id_ll_ok'");
		view = finder.findRequiredView(source, R.id.picture_recycler, "field 'picture_recycler'");
		target.picture_recycler = finder.castView(view, R.id.picture_recycler, "field 'picture_recycler'");
	}

	/**
	 * Runs through ButterKnife.reset and must clear every field assigned in inject.
	 */
	@Override public void reset(T target) {
		target.mSelect = null;
		target.mSelectKind = null;
		target.picture_left_back = null;
		target.picture_title = null;
		target.picture_right = null;
		target.picture_tv_ok = null;
		target.tv_empty = null;
		target.picture_tv_img_num = null;
		target.picture_id_preview = null;
		target.rl_picture_title = null;
		target.id_ll_ok = null;
		target.picture_recycler = null;
	}
}
