/*
 * Binds the album-style screen's views to the activity's fields and routes clicks on both header
 * buttons to its back method through debouncing listeners. Every lookup is required, so each id
 * must exist in the layout before inject runs, and reset later clears the field references.
 */
package com.cloud.photography.app.activity.active;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.flyco.tablayout.SlidingTabLayout;

public class AlbumStyleActivity$$ViewInjector<T extends AlbumStyleActivity> implements ButterKnife.Injector<T> {

	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
		target.mCommonTab = finder.castView(finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
		target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
		View view;
		// The right button is fetched once and serves both as the mSave field and as a click
		// source.
		view = finder.findRequiredView(source, R.id.right_btn, "field 'mSave' and method 'back'");
		target.mSave = finder.castView(view, R.id.right_btn, "field 'mSave'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.back(clickedView);
			}
		});
		// The left button gets no field and is only wired for clicks; back tells the two buttons
		// apart by view id.
		view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.back(clickedView);
			}
		});
	}

	/**
	 * Only the fields are cleared; the listeners set in inject stay attached to their views.
	 */
	@Override public void reset(T target) {
		target.mViewPager = null;
		target.mCommonTab = null;
		target.mTitle = null;
		target.mSave = null;
	}
}
