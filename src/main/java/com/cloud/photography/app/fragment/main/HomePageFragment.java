/*
 * Hosts the home screen: two child pages, one per tab title, are built for the city passed in the
 * arguments and shown in a view pager tied to a sliding tab bar. Tapping the location text opens a
 * city picker. The picked name replaces the text and is posted on the default EventBus as a
 * "location" event, which this fragment and the index page subscribe to. The fragment registers
 * with EventBus when its view is made and unregisters when it is destroyed.
 */
package com.cloud.photography.app.fragment.main;

import android.content.Context;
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
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.kit.StrKit;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment {

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.commonTab)
    SlidingTabLayout mCommonTab;
    @InjectView(R.id.location_addr)
    TextView location_addr;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    FragmentManager mFragmentManager;
    //标题
    private String[] mTitles = {"婚礼版", "商务版"};
    /**
     * Pages in tab order, matched by index to mTitles by the adapter; onInitView fills it with one
     * page per title.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private Context mContext;
    public HomePageFragment() {
        // Required empty public constructor
    }
    /**
     * Stores the city under the "city" key that onInitView reads back; a null city stays null and
     * reaches both child pages as null.
     */
    public static HomePageFragment getInstance(String locationAddr){
        HomePageFragment homeFrag = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city",locationAddr);
        homeFrag.setArguments(bundle);
        return homeFrag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_home_page, container, false);
        ButterKnife.inject(this,view);
        // The check avoids registering twice when the view is recreated while the fragment lives
        // on, since EventBus rejects a second registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }
    @Override
    protected void onInitView() {
        super.onInitView();
        // Needs the views bound in onCreateView. With no arguments, city stays null and is still
        // passed to both pages.
        Bundle bundle = getArguments();
        String city = null;
        if (bundle != null)
            city = bundle.getString("city");

        location_addr.setText(StrKit.valueOf(city));
        mFragments.add(IndexPageFragment.getInstance(city));
        mFragments.add(IndexPageSwFragment.getInstance(city));
        mFragmentManager=getChildFragmentManager();
        TabViewPagerAdapter tabViewPagerAdapter=new TabViewPagerAdapter(mFragmentManager, mFragments, mTitles);
        mViewPager.setAdapter(tabViewPagerAdapter);
        mCommonTab.setViewPager(mViewPager);
        // A limit of 2 covers both pages, so neither child page is torn down while the other is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
    }


    @Override
    protected void onInitData() {
        super.onInitData();

    }

    @OnClick(R.id.location_addr)
    void getLocation(){
        // The picker's located city is built from the text shown now, so it offers the current
        // choice.
        CityPicker cityPicker = CityPicker.from(this);
        cityPicker.enableAnimation(false)//不显示动画
                .setLocatedCity(new LocatedCity(
                        location_addr.getText().toString(), "定位城市", "-1"))
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        location_addr.setText(data.getName());
                        EventbusBean evt = new EventbusBean("location",data.getName());
                        // This post also reaches this fragment's own location subscriber, which
                        // sets the same name again.
                        EventBus.getDefault().post(evt);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(EventbusBean evt){
        // Only "location" events change the text; beans of any other message type are ignored.
        if(evt==null) return;
        if("location".equals(evt.msgType)){
            location_addr.setText(evt.msg);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
