/*
 * Shows the album styles as swipeable tabs, one preview page per style, and saves the style on the
 * open tab for one activity. onCreate sets the layout and fragment manager, then initView reads
 * the activeId extra and starts loading the styles. The load callback fills mAlbumStyles and
 * mFragments in the same order, so a tab index maps directly to a style. Tapping save reads the
 * current tab, checks it against the loaded list and sends that style's id with activeId to the
 * manager.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.adapter.TabViewPagerAdapter;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.fragment.active.AlbumStyleFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.AlbumStyle;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <P> 描述: 相册风格
 */
public class AlbumStyleActivity extends BaseActivity {
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.commonTab)
    SlidingTabLayout mCommonTab;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mSave;

    /**
     * Id of the activity being edited; it stays 0 when the intent has no extras, and getInt also
     * gives 0 when the key is missing.
     */
    private int activeId;
    /**
     * Styles in server order; entry i matches tab i and fragment i.
     */
    private List<AlbumStyle> mAlbumStyles;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_style);
        // Stored before initView so the adapter built in the load callback has a manager to use.
        mFragmentManager = getSupportFragmentManager();
        initView();
    }


    FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    protected void initView() {
        mTitle.setText("相册风格");
        mSave.setText("保存");
        mSave.setVisibility(View.VISIBLE);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activeId = extras.getInt("activeId");
        }
        // The list exists, empty, before the request, so a save tap before the response sees size
        // 0 and is rejected.
        mAlbumStyles = new ArrayList<>();
        getAlbumStyle();
    }

    private void getAlbumStyle() {
        mActiveManager.getAlbumStyle(new SubscriberAdapter<ResultList<AlbumStyle>>() {
            @Override
            public void success(ResultList<AlbumStyle> albumStyleResultList) {
                super.success(albumStyleResultList);
                mAlbumStyles.addAll(albumStyleResultList.getData());
                // Titles are sized after appending; for three styles the loop builds three
                // fragments from each preview and three titles from each name, in list order.
                String[] localTitles = new String[mAlbumStyles.size()];
                for (int i = 0; i < mAlbumStyles.size(); i++) {
                    mFragments.add(AlbumStyleFragment.getInstance(mAlbumStyles.get(i).getPreview()));
                    localTitles[i] = mAlbumStyles.get(i).getName();
                }
                TabViewPagerAdapter viewPagerAdapter = new TabViewPagerAdapter(mFragmentManager, mFragments, localTitles);
                mViewPager.setAdapter(viewPagerAdapter);
                // The limit equals the tab count, so every style page stays alive once created
                // instead of being rebuilt on swipe.
                mViewPager.setOffscreenPageLimit(localTitles.length);
                // The tab strip gets the same titles and fragments, so its current tab follows the
                // pager.
                mCommonTab.setViewPager(mViewPager, localTitles, AlbumStyleActivity.this, mFragments);
            }
        });
    }

    @OnClick({R.id.left_btn, R.id.right_btn})
    void back(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.right_btn:
                int currentTab = mCommonTab.getCurrentTab();
                // Covers a tap before the styles arrive, or a tab index past the list.
                if (mAlbumStyles.size() <= currentTab) {
                    SmartToast.show("修改失败");
                    return;
                }
                // For example, with three styles and the second tab open, currentTab is 1 and the
                // second style's id is sent.
                updateAlbumStyle(mAlbumStyles.get(currentTab).getId());
                break;
        }
    }

    /**
     * Only success is overridden here, and it shows a toast confirming the change.
     */
    private void updateAlbumStyle(int styleId) {
        mActiveManager.updateActiveStyle(activeId, styleId, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("修改成功");
            }
        });


    }
}
