/*
 * Shows a pull-to-refresh list of UserInfo rows (avatar, nickname, account and a delete button)
 * for the user id kept in shared preferences. onCreateView inflates the layout and injects the
 * views, and onInitView registers on EventBus and wires the spinner, footer and adapter.
 * onInitData reads the stored userId and goes on to getDatas only when one exists. Swipe gestures
 * and the EventBus string "refresh1" both lead to getDatas. The EventBus registration made in
 * onInitView is undone in onDestroy.
 */
package com.cloud.photography.app.fragment.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.view.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonCameraManFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;

    /**
     * Built in onInitView and renders each UserInfo into a listitem_camera_man row.
     */
    QuickAdapter<UserInfo> mListAdapter;

    /**
     * Footer row inflated from item_foot; mLoadText is its loadText label.
     */
    View mFootView;
    TextView mLoadText;

    List<UserInfo> mListDatas = new ArrayList<>();

    /**
     * Read from shared preferences in onInitData; null means nothing is loaded.
     */
    String userId;
    UserManager userManager = new UserManagerImpl();
    public static CommonCameraManFragment getInstance(){
        return new CommonCameraManFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_camera, container, false);
        // Fills the four @InjectView fields through the generated injector, so they stay null
        // until this has run.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Lets onMessageEvent receive posted Strings; onDestroy removes the registration again.
        EventBus.getDefault().register(this);
        //刷新
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // Scales the spinner in as it slides from the top (offset 0) to 100 pixels down.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        //加载更多
        mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        // No data object is attached to the footer, and it stays selectable.
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);

        //listAdapter
        mListAdapter = new QuickAdapter<UserInfo>(getActivity(), R.layout.listitem_camera_man) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserInfo item) {
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.avatar);
                // The avatar path is stored as the tag and read back when the image URL is built
                // below.
                simpleDraweeView.setTag(item.getAvatar());
                helper.setText(R.id.username,item.getNickname());
                helper.setText(R.id.cellphone,item.getAccount());
                // Rows are recycled, so the listener is set again on every convert and captures
                // this row's item, making the dialog act on the entry shown.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog(item);
                    }
                });
                // The URL is the fixed base plus the avatar path, so an avatar "a.jpg" loads
                // ".../api/a.jpg".
                simpleDraweeView.setImageURI(Uri.parse("http://www.studio-app.example/api/" + simpleDraweeView.getTag()));

            }
        };
        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void deleteDialog(UserInfo item) {
        // Only confirm leads to delete(item); cancle has an empty body.
        new CommonDialog(getContext(), "您确认要删除吗？", new CommonDialog.OnCustomDialogListener() {
            @Override
            public void confirm() {
                delete(item);
            }

            @Override
            public void cancle() {

            }
        }).show();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Looks up the value stored under "userId"; a null result ends setup before any load.
        userId = AbSharedUtil.getString(getActivity(), "userId");
        if (userId == null) {
            return;
        }
        getDatas();
    }


    private void delete(UserInfo info){
    }


    private void getDatas() {
    }

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout when the user pulls down.
        getDatas();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("refresh1")){
            getDatas();
        }
    }
}
