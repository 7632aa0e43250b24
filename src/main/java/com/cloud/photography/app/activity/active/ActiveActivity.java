/*
 * Hosts four tab pages in a view pager linked to a sliding tab strip, with a back button that
 * closes the screen. onCreate sets the layout and takes the support fragment manager before
 * initView builds the pages, because the pager adapter is created from that manager.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.adapter.TabViewPagerAdapter;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.fragment.active.ApplyFragment;
import com.cloud.photography.app.fragment.active.CreateFragment;
import com.cloud.photography.app.fragment.active.InviteFragment;
import com.cloud.photography.app.fragment.active.PartInFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 活动管理
 */
public class ActiveActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;

    @InjectView(R.id.commonTab)
    SlidingTabLayout mCommonTab;

    @InjectView(R.id.title)
    TextView mTitle;

    FragmentManager mFragmentManager;

    /**
     * Tab titles by position: title i names mFragments entry i, so the two must keep the same
     * order and length.
     */
    private String[] mTitles = {"作品", "约单", "邀请", "预约"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        mFragmentManager = getSupportFragmentManager();
        initView();
    }

    protected void initView() {
        mTitle.setText("活动管理");
        mFragments.add(PartInFragment.getInstance());
        mFragments.add(CreateFragment.getInstance());
        mFragments.add(InviteFragment.getInstance());
        mFragments.add(ApplyFragment.getInstance());
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(mFragmentManager, mFragments, mTitles);
        mViewPager.setAdapter(adapter);
        //设置预加载的页面数
        mViewPager.setOffscreenPageLimit(3);
        // A pager limit of 3 with four pages keeps every page's fragment alive whichever tab is
        // shown. The tab strip is then given the same titles and fragments, so tab i selects page
        // i.
        mCommonTab.setViewPager(mViewPager, mTitles, ActiveActivity.this, mFragments);
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

}
