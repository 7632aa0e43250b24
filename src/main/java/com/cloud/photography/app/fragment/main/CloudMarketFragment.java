/*
 * Shows a two-tab market screen (wedding and business pages) for a city given as an argument. The
 * user can change the city through a picker, and the fragment broadcasts that change over
 * EventBus. It also keeps a cache of activity labels loaded through ActiveManager. onInitData
 * prefetches the labels silently; the search button either shows a tag-choice dialog from the
 * cache or fetches first and shows the dialog on success. The chosen label, or a reset marker, is
 * posted over EventBus with the current tab index so listeners know which page it targets.
 * EventBus registration starts in onCreateView and ends in onDestroy.
 */
package com.cloud.photography.app.fragment.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.adapter.TabViewPagerAdapter;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.kit.StrKit;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudMarketFragment extends BaseFragment {
	@InjectView(R.id.viewPager)
	ViewPager mViewPager;
	@InjectView(R.id.commonTab)
	SlidingTabLayout mCommonTab;
	/**
	 * Order must match mFragments: index 0 is the wedding page, index 1 the business page.
	 */
	private String[] mTitles = {
								"婚礼版", 
								"商务版"};
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	FragmentManager		mFragmentManager;
	
    @InjectView(R.id.location_addr)
    TextView location_addr;

	/**
	 * Saved in onAttach and used to inflate the dialog and tag views.
	 */
	private Context mContext;


	ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * Cached labels; an empty list means they are not loaded yet, which makes search fetch them
     * before opening the dialog.
     */
    List<UserRole> mListDatas = new ArrayList<>();

	/**
	 * The city is kept in the arguments Bundle, so it is still there when Android recreates the
	 * fragment.
	 */
	public static CloudMarketFragment getInstance(String city){
		CloudMarketFragment frag = new CloudMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        frag.setArguments(bundle);
		return frag;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_cloud_market, container, false);
		ButterKnife.inject(this, view);
		// onCreateView can run again on the same instance while the registration lasts until
		// onDestroy, and EventBus throws when a subscriber registers twice.
		if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
		return view;
	}

	@Override
	protected void onInitView() {
		super.onInitView();
        Bundle arguments = getArguments();
        String city = null;
        if(arguments != null){
            city = arguments.getString("city");
        }
        location_addr.setText(StrKit.valueOf(city));
		// Both pages are created with the same starting city.
		mFragments.add(CloudMarketHlFragment.getInstance(city));
		mFragments.add(CloudMarketSwFragment.getInstance(city));
		
		mFragmentManager = getChildFragmentManager();
		TabViewPagerAdapter tabAdapter = new TabViewPagerAdapter(mFragmentManager, mFragments, mTitles);
		mViewPager.setAdapter(tabAdapter);
		mCommonTab.setViewPager(mViewPager);
		// With two pages, a limit of 2 keeps the other page alive at all times.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
	}

    /**
     * 获取活动标签
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        // isAuto true means a silent prefetch: no dialog, no start or error feedback.
        getLabel(true);
    }

    @OnClick(R.id.location_addr)
    void getLocation(){
        // The city now shown in the label is offered as the picker's located city.
        CityPicker.from(this)	//activity or fragment
                .enableAnimation(false)
                .setLocatedCity(new LocatedCity(location_addr.getText().toString(), "定位城市", "-1"))
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City city) {
                        location_addr.setText(city.getName());
						// Posted as a "location" event with the new name, so every registered
						// subscriber, this fragment included, learns the new city.
						EventBus.getDefault().post(new EventbusBean("location", city.getName()));
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onLocate() {

                    }
                })
                .show();
    }

    @OnClick(R.id.search)
    public void search() {
        // An empty cache fetches first; getLabel(false) opens the dialog from its success
        // callback.
        if(mListDatas.size() <= 0){
            getLabel(false);
        }else{
            searchDialog();
        }
    }

    private void searchDialog() {
        View view = View.inflate(mContext, R.layout.dialog_cloud_search, null);
        final TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.flowLayout);

        flowLayout.setAdapter(new TagAdapter<UserRole>(mListDatas) {
            @Override
            public View getView(FlowLayout parent, int position, UserRole t) {
                View labelItem = LayoutInflater.from(mContext).inflate(R.layout.item_label, flowLayout, false);
                TextView textView = (TextView) labelItem.findViewById(R.id.label);
                textView.setText(StrKit.valueOf(t.getName()));
                return labelItem;
            }
        });

        new AlertDialog.Builder(mContext).setView(view)
                .setTitle("请选择活动标签")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserRole userRole = null;
                        for(int i=0;i<mListDatas.size();i++){
                            // Picks the lowest selected index: with selection {2, 0}, the loop
                            // stops at i = 0. An empty selection breaks at once, leaves userRole
                            // null, and nothing is posted.
                            Set<Integer> selectedList = flowLayout.getSelectedList();
                            if(!selectedList.isEmpty()){
                                if(selectedList.contains(i)){
                                    userRole = mListDatas.get(i);
                                    break;
                                }
                            }else{
                                break;
                            }
                        }
                        if(userRole != null){
                            String name = userRole.getName();
                            // The name briefly carries the current tab index ("0" or "1") for
                            // subscribers. It is restored after posting so the cached label still
                            // shows its real name the next time the dialog opens.
                            userRole.setName(""+mCommonTab.getCurrentTab());
                            EventBus.getDefault().post(userRole);
                            userRole.setName(name);
                        }
                    }
                })
                .setNeutralButton("重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset is sent as a label with an empty id, tagged with the current tab
                        // index the same way.
                        UserRole userRole = new UserRole();
                        userRole.setId("");
                        userRole.setName(""+mCommonTab.getCurrentTab());
                        EventBus.getDefault().post(userRole);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * isAuto skips the base class's onStart and onError handling, so the background prefetch stays
     * invisible. A user-started fetch shows that feedback and then opens the dialog.
     */
    private void getLabel(final boolean isAuto) {
        mActiveManager.getActiveLabel(new SubscriberAdapter<ResultList<UserRole>>(){
            @Override
            public void success(ResultList<UserRole> userRoleResultList) {
                super.success(userRoleResultList);
                // The cache is cleared first so repeated fetches replace the labels rather than
                // add duplicates.
                mListDatas.clear();
                mListDatas.addAll(userRoleResultList.getData());
                if(!isAuto){
                    searchDialog();
                }
            }
            @Override
            public void onStart() {
                if(!isAuto){
                    super.onStart();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(!isAuto){
                    super.onError(e);
                }
            }
        });
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreateView; because it runs in onDestroy, one
		// registration covers every view recreation.
		EventBus.getDefault().unregister(this);
	}

    /**
     * Receives EventbusBean posts on the main thread, including this fragment's own location
     * posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location (EventbusBean eventbusBean){
    }

}
