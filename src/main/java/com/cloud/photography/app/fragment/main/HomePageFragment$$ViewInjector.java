/*
 * Binds the home fragment's view pager, sliding tab bar and location text to the target's fields,
 * and routes a click on the location text to the target's getLocation. reset nulls the same three
 * fields, so the fragment keeps no views after they are released.
 */
package com.cloud.photography.app.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.flyco.tablayout.SlidingTabLayout;

public class HomePageFragment$$ViewInjector<T extends HomePageFragment>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = finder.castView(
        finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        target.mCommonTab = finder.castView(
        finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
        View view;
        view = finder.findRequiredView(source, R.id.location_addr, "field 'location_addr' and method 'getLocation'");
        target.location_addr = finder.castView(view, R.id.location_addr, "field 'location_addr'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap opens the city picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getLocation();
            }
        });
    }

    @Override public void reset(T target) {
        target.mViewPager = null;
        target.mCommonTab = null;
        target.location_addr = null;
    }
}
