/*
 * Shows followed photographers and retouchers on two pager tabs and opens AddContactActivity from
 * the top-right button. onInitView sets the texts, builds the two fragments, wraps them in
 * MyPagerAdapter and links the tab strip to the pager. onPageSelected keeps mPosition in step with
 * the tab shown, and toAdd passes that position on, so the add screen gets the index of the tab it
 * was opened from. mTitles and mFragments are read at the same index and must stay aligned.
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
import com.cloud.photography.app.fragment.user.CommonCameraManFragment;
import com.cloud.photography.app.fragment.user.CommonPsManFragment;
import com.cloud.photography.kit.UIKit;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonActivePeopleActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.commonTab)
    SlidingTabLayout mCommonTab;
    @InjectView(R.id.right_btn)
    TextView mAdd;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * Index 0 is the photographer tab and index 1 the retoucher tab, the same order in which
     * onInitView adds the fragments.
     */
    private String[] mTitles = {"摄影师", "修图师"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    FragmentManager mFragmentManager;
    /**
     * Starts at 0 to match setCurrentItem(0); only onPageSelected changes it.
     */
    int mPosition = 0;
    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_people);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mAdd.setText("新增");
        mTitle.setText("我的关注");

        mFragments.add(CommonCameraManFragment.getInstance());
        mFragments.add(CommonPsManFragment.getInstance());

        mFragmentManager = getSupportFragmentManager();
        mAdapter = new MyPagerAdapter(mFragmentManager);

        mViewPager.setAdapter(mAdapter);
        // The tab strip reads its titles from the adapter, so this call must come after
        // setAdapter.
        mCommonTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @OnClick(R.id.right_btn)
    void toAdd() {
        Bundle bundle = new Bundle();
        // Example: with the retoucher tab shown, mPosition is 1, so AddContactActivity receives
        // position 1 in its extras.
        bundle.putInt("position", mPosition);
        UIKit.open(CommonActivePeopleActivity.this, AddContactActivity.class, bundle);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
    }

    /**
     * Returns the fragments built in onInitView rather than creating new ones in getItem, and
     * takes the tab labels from mTitles.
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
