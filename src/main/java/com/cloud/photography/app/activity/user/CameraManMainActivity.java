/*
 * Shows two fragments in a ViewPager under a sliding tab strip: the people who have joined and the
 * applications pending review. onInitView builds the fragment list, gives it to MyPagerAdapter and
 * links the tab strip to the pager, and onPageSelected records the page shown in mPosition. The
 * titles array and the fragment list are read at the same index, so both must keep the same order
 * and length.
 */
package com.cloud.photography.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.fragment.user.CameraManApplyFragment;
import com.cloud.photography.app.fragment.user.CameraManMainFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class CameraManMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.commonTab)
    SlidingTabLayout mCommonTab;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * Index 0 is the joined list and index 1 the pending applications, matching the order in which
     * the fragments are added.
     */
    private String[] mTitles = {"已加入", "报名待审核"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    FragmentManager mFragmentManager;
    int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_people);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("活动人员");

        mFragments.add(CameraManMainFragment.getInstance());
        mFragments.add(CameraManApplyFragment.getInstance());

        mFragmentManager = getSupportFragmentManager();
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(mFragmentManager);

        mViewPager.setAdapter(pagerAdapter);
        // The tab strip takes its tab titles from the pager's adapter, so it has to be linked
        // after setAdapter.
        mCommonTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the selected tab; it starts at 0 because the pager opens at item 0.
        mPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the fragments already built in mFragments instead of creating new ones in getItem,
     * and takes the tab labels from mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
