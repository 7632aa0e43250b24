package com.cloud.photography.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * SlidingTabLayout whose tabs can be locked: while not clickable, tapping a tab does nothing.
 */
public class MySlidingTabLayout extends SlidingTabLayout {

    private ViewPager mPager;

    public MySlidingTabLayout(Context context) {
        super(context);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager vp) {
        // Kept so unlocked tabs can switch pages again.
        mPager = vp;
        super.setViewPager(vp);
    }

    /**
     * Call after setViewPager; a later setViewPager rebuilds the tabs clickable.
     */
    public void setTabClickable(boolean clickable) {
        // Each direct child is taken as a tab, and its index as the page it opens.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View tab = getChildAt(i);
            // Without a pager no listener is set even when clickable, so taps do nothing.
            tab.setOnClickListener(!clickable || mPager == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // After setOnClickListener, which makes a view clickable, so the final state follows
            // the flag.
            tab.setClickable(clickable);
        }
    }
}
