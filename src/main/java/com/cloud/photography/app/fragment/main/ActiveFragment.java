/*
 * Builds a four-page activity screen in which a ViewPager holds child fragments and a sliding tab
 * strip mirrors it. onCreateView inflates the layout and binds the views. onInitView must run
 * after that, because it fills the fragment list and wires adapter, pager and tabs. The inner
 * adapter reads the shared mFragments and mTitles lists by position, so the two lists must stay in
 * the same order and length.
 */
package com.cloud.photography.app.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.fragment.active.ApplyFragment;
import com.cloud.photography.app.fragment.active.CreateFragment;
import com.cloud.photography.app.fragment.active.InviteFragment;
import com.cloud.photography.app.fragment.active.PartInFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class ActiveFragment extends BaseFragment {
	@InjectView(R.id.viewPager)
	ViewPager mViewPager;
	@InjectView(R.id.commonTab)
	SlidingTabLayout mCommonTab;
	private MyPagerAdapter mAdapter;
	/**
	 * Tab titles, indexed by the same position as mFragments; entry i labels the fragment added as
	 * the i-th item in onInitView.
	 */
	private String[] mTitles = {
								"参与", 
								"创建", 
								"邀请", 
								"报名"};
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	
	FragmentManager		mFragmentManager;
	
	public static ActiveFragment getInstance(){
		return new ActiveFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_active, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	/**
	 * view 初始化 填充数据等等
	 */
	@Override
	protected void onInitView() {
		super.onInitView();
		// Add order sets page order and must match mTitles: index 0 is the participate page, 3 is
		// the apply page.
		mFragments.add(PartInFragment.getInstance());
		mFragments.add(CreateFragment.getInstance());
		mFragments.add(InviteFragment.getInstance());
		mFragments.add(ApplyFragment.getInstance());
		
		// A child fragment manager is used so the pages belong to this fragment rather than to the
		// hosting activity.
		mFragmentManager = getChildFragmentManager();
		mAdapter = new MyPagerAdapter(mFragmentManager);
		mViewPager.setAdapter(mAdapter);
		// The tab strip takes its tab count and titles from the pager's adapter, so the adapter is
		// set first.
		mCommonTab.setViewPager(mViewPager);
		// With four pages, a limit of 3 keeps every other page alive beside the current one, so no
		// page is torn down while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Serves pages and titles straight from the outer lists; getPageTitle would throw if
	 * mFragments ever grew past the four titles.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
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
