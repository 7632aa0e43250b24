/*
 * Lets the user search for another user by phone number and add them as a contact. A keyboard
 * search action or a pull-to-refresh runs findUser with the input text. The results replace the
 * list, and an empty or failed result shows the empty view instead. Tapping a row's button calls
 * addContact with the stored user id. On success the screen posts a refresh event built from the
 * position it was opened with, then closes.
 */
package com.cloud.photography.app.activity.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加关注的摄影师
 */
public class AddContactActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    @InjectView(R.id.cellphone)
    EditText mCellPhone;
    /**
     * Holds the latest search results; it is cleared and refilled on each success and then pushed
     * into the adapter.
     */
    List<UserInfo> mListDatas = new ArrayList<>();
    UserManager userManager = new UserManagerImpl();

    QuickAdapter<UserInfo> mListAdapter;
    View mFootView;
    TextView mLoadText;
    String userId;

    /**
     * Taken from the starting intent and used only to build the refresh event name posted after a
     * successful add.
     */
    int mPosition = 0;
    /**
     * page and size are not changed anywhere here, so every search requests page 1 with at most 10
     * results.
     */
    int page = 1;
    int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("添加我的关注");
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

        // Places the refresh spinner 100 pixels down from the top and scales it in as it appears.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(this);

        // Inflating with the list as parent but not attached lets the footer take list layout
        // params before addFooterView adds it.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);

        // Each row shows the user's avatar, nickname and account, and its button is relabelled
        // "添加" so that it adds that row's user.
        mListAdapter = new QuickAdapter<UserInfo>(this, R.layout.listitem_camera_man) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserInfo item) {
                SimpleDraweeView logo = helper.getView(R.id.avatar);
                // A blank avatar URL skips setImageURI rather than parsing an empty Uri.
                if (!StrKit.isBlank(item.getAvatar())) {
                    logo.setImageURI(Uri.parse(item.getAvatar()));
                }
                helper.setText(R.id.username, item.getNickname());
                helper.setText(R.id.cellphone, item.getAccount());
                helper.setText(R.id.delete, "添加");
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addUser(item);

                    }
                });

            }
        };
        mListView.setAdapter(mListAdapter);
        mCellPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query, and blank input is ignored. The listener
                // returns false in every case, so the keyboard still handles the action itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StrKit.isBlank(mCellPhone.getText().toString())) {
                        return false;
                    }
                    getDatas();
                }
                return false;
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this, "userId");
        // Requires the starting intent to carry extras, since getExtras() is called without a null
        // check; a missing "position" key gives 0.
        mPosition = getIntent().getExtras().getInt("position", 0);
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    private void getDatas() {
        // The input is trimmed before the search, so surrounding spaces do not affect the query.
        userManager.findUser(mCellPhone.getText().toString().trim(), page, size, new SubscriberAdapter<ResultList<UserInfo>>() {
            @Override
            public void success(ResultList<UserInfo> data) {
                super.success(data);
                // Clearing and then adding replaces the previous results rather than appending to
                // them.
                mListDatas.clear();
                mRefreshLayout.setRefreshing(false);
                mListDatas.addAll(data.getData());
                mListAdapter.replaceAll(mListDatas);
                // No results shows the empty view with "暂无数据" and hides the footer; otherwise the
                // footer reads "已加载全部".
                if (mListDatas.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadText.setVisibility(View.GONE);
                    mErrorText.setText("暂无数据");
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The spinner is stopped on error too, so a failed pull-to-refresh does not keep
                // spinning.
                mRefreshLayout.setRefreshing(false);
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");

            }
        });
    }

    private void addUser(UserInfo item) {
        // The stored user id must be numeric, or parseInt throws before any request is sent.
        userManager.addContact(Integer.parseInt(userId), item.getId(), new SubscriberAdapter<Result>() {
            @Override
            public void success(Result data) {
                super.success(data);
                Toaster.showShort(AddContactActivity.this, "添加成功！");
                // For position 0 the posted event is "refresh1"; listeners on the previous screen
                // match on this string.
                EventBus.getDefault().post("refresh" + (mPosition + 1));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * A pull-to-refresh reruns the search with the field's current text; unlike the keyboard path,
     * it does not first check for blank input.
     */
    @Override
    public void onRefresh() {
        getDatas();
    }
}
