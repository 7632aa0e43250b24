/*
 * Lets the user pick one entry from a popup list and opens PhotoXcenderNewActivity with it.
 * getActive loads up to 100 entries for the stored userId into mListDatas and the adapter, and
 * clears the current choice before each request. selectActive shows the popup under mSelectLinear
 * only when there are entries. Picking a row stores mActive and updates the label, and
 * comeToXcender passes mActive on, even when it is null. Loads run from onInitData when the
 * fragment is visible, and from setUserVisibleHint once the view exists.
 */
package com.cloud.photography.app.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.camera.PhotoXcenderNewActivity;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseFragment {
    @InjectView(R.id.select)
    TextView mSelect;
    @InjectView(R.id.selectLinear)
    LinearLayout mSelectLinear;

    String userId;
    private Activity mActivity;

    /**
     * Lives in the popup's layout, not the fragment's, and is set only in the popup's initViews
     * callback.
     */
    ListView mListView;
    private EasyPopup mActivePopu;
    private ActiveManager mActiveManager = new ActiveManagerImpl();
    QuickAdapter<Active> mListAdapter;
    List<Active> mListDatas = new ArrayList<>();
    Active mActive;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public static DeviceFragment getInstance() {
        return new DeviceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device, container, false);
        ButterKnife.inject(this, rootView);
        // Made before the popup, so initViews can attach it to the list.
        mListAdapter = new QuickAdapter<Active>(mActivity, R.layout.listitem_xcender) {
            @Override
            protected void convert(BaseAdapterHelper helper, Active item) {
                helper.setText(R.id.activeName, item.getName());
            }
        };
        // 活动Popu
        mActivePopu = EasyPopup.create()
                .setContentView(mActivity, R.layout.layout_active_popu)
                .setAnimationStyle(R.style.TopPopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        mListView = (ListView) view.findViewById(R.id.listview);
                        mListView.setAdapter(mListAdapter);
                    }
                })
                .setFocusAndOutsideEnable(true)
                .apply();

        // mListView is set only by initViews, so this line needs that callback to have run while
        // apply() built the popup.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row keeps that entry, shows its name on the select view and closes the
                // popup.
                mActive = mListAdapter.getItem(position);
                mSelect.setText(mActive.getName());
                mActivePopu.dismiss();
            }
        });
        return rootView;
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(mActivity, "userId");
        // Loads only with a stored user id and while the fragment is visible; otherwise
        // setUserVisibleHint loads it when the fragment becomes visible.
        if ((userId != null) & getUserVisibleHint()) {
            getActive();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before attach or before the view exists; onInitData then loads
        // once the view is made.
        if (isVisibleToUser && getView() != null) {
            userId = AbSharedUtil.getString(mActivity, "userId");
            if (userId == null) {
                return;
            }
            getActive();
        }
    }

    private void getActive() {
        // One request for page 1 with 100 entries; no later pages are fetched.
        mActiveManager.getCreateActives(userId, 1, 100, new SubscriberAdapter<ResultList<Active>>() {
            @Override
            public void success(ResultList<Active> result) {
                super.success(result);
                // Cleared first, so each load replaces the list instead of adding to it.
                mListDatas.clear();
                mListDatas.addAll(result.getData());
                mListAdapter.replaceAll(mListDatas);
            }

            @Override
            public void onStart() {
                // Before each request the choice is dropped and the label reset, so no entry from
                // an older list stays picked.
                mActive = null;
                mSelect.setText("选择活动");
            }
        });
    }

    @OnClick(R.id.comeXender)
    void comeToXcender() {
        Bundle bundle = new Bundle();
        // mActive is null until a row is picked, and again after each reload; it is passed as is.
        bundle.putSerializable("item", mActive);
        UIKit.open(mActivity, PhotoXcenderNewActivity.class, bundle);
    }

    @OnClick(R.id.select)
    void selectActive() {
        // With no entries loaded, a toast shows instead of an empty popup.
        if (mListDatas.size() == 0) {
            SmartToast.show(R.string.ongoing_active_empty);
            return;
        }
        int totalHeight = mSelectLinear.getHeight();
        int statusHeight = mSelectLinear.getHeight();
        // Both heights come from mSelectLinear, so offsetY works out to 0; for example, (120 -
        // 120) / 2 = 0.
        int offsetY = (totalHeight - statusHeight) / 2;
        // Shown below mSelectLinear (2), centred on it (0), shifted down by offsetY.
        mActivePopu.showAtAnchorView(mSelectLinear, 2, 0, 0, offsetY);
    }
}
