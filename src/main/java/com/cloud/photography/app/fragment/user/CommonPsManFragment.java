/*
 * Shows a pull-to-refresh list of UserInfo rows for the user id kept in shared preferences, and
 * lets each row be deleted on the server after confirmation. onCreateView inflates
 * fragment_common_ps and injects the views, and onInitView registers on EventBus and wires the
 * spinner, footer and adapter. onInitData reads userId and calls getDatas only when one exists.
 * Swipe gestures, a successful delete and the EventBus string "refresh2" all lead to getDatas. The
 * registration made in onInitView is undone in onDestroy.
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
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.Toaster;
import com.cloud.photography.view.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonPsManFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;


    /**
     * Uses the same listitem_camera_man row layout as CommonCameraManFragment.
     */
    QuickAdapter<UserInfo> mListAdapter;

    View mFootView;
    TextView mLoadText;

    List<UserInfo> mListDatas = new ArrayList<>();

    /**
     * Read in onInitData and later parsed as an int by delete.
     */
    String userId;
    /**
     * The server calls in delete go through this manager.
     */
    UserManager userManager = new UserManagerImpl();
    public static CommonPsManFragment getInstance(){
        return new CommonPsManFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_ps, container, false);
        // Fills the @InjectView fields; until this runs they are null.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Needed for onMessageEvent to receive posted Strings; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //刷新
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales in while moving from the top (offset 0) to 100 pixels down.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        //加载更多
        mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);

        //listAdapter
        mListAdapter = new QuickAdapter<UserInfo>(getActivity(), R.layout.listitem_camera_man) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserInfo item) {
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.avatar);
                // The avatar path is kept as the tag and read back to build the image URL.
                simpleDraweeView.setTag(item.getAvatar());
                helper.setText(R.id.username,item.getNickname());
                helper.setText(R.id.cellphone,item.getAccount());
                // Set again on every convert because rows are recycled; captures this row's item.
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog(item);
                    }
                });
                // The URL is the fixed base plus the avatar path, so "b.png" loads
                // ".../api/b.png".
                simpleDraweeView.setImageURI(Uri.parse("http://www.studio-app.example/api/" + simpleDraweeView.getTag()));

            }
        };
        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void deleteDialog(UserInfo item) {
        // Only confirm calls delete(item); cancle has an empty body.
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
        // Reads the value stored under "userId"; null skips the first load.
        userId = AbSharedUtil.getString(getActivity(), "userId");
        if (userId == null) {
            return;
        }
        getDatas();
    }

    private void delete(UserInfo info){
        // userId must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise. The call sends the user id and the row's id.
        userManager.deleteContact(Integer.parseInt(userId), info.getId(), new BaseFragment.SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                // On success the base handler runs first, then the toast appears and getDatas runs
                // so the removed row can drop out of the list.
                super.success(result);
                Toaster.showShort(getActivity(),"删除成功！");
                getDatas();
            }

            @Override
            public void onError(Throwable e) {
                // Failures are left entirely to the base subscriber's handling.
                super.onError(e);
            }
        });
    }



    @Override
    public void onRefresh() {
        getDatas();
    }
    private void getDatas() {
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Runs on the main thread and reacts only to "refresh2"; "refresh1" belongs to
        // CommonCameraManFragment.
        if (event.equals("refresh2")){
            getDatas();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView.
        EventBus.getDefault().unregister(this);
    }

}
