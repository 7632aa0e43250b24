/*
 * Lets the user search other users by the text in a search field and add one of them as a contact.
 * onInitView sets up a pull-to-refresh layout (left disabled), a list footer and an adapter whose
 * rows each carry an add button. The keyboard's search action with non-blank text calls getDatas,
 * which replaces the list with one page of server results and switches between the empty view and
 * the footer text. A row's add button calls addUser, which needs the userId read in onInitData; on
 * success it posts a refresh event and closes the screen.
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
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddContactNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView  mErrorText;

    View mFootView;
    TextView mLoadText;

    QuickAdapter<UserInfo> mListAdapter;
    @InjectView(R.id.cellphone)
    EditText mCellPhone;

    /**
     * Holds only the latest search results: getDatas clears it before refilling it on each
     * success, so results never pile up across searches.
     */
    List<UserInfo> mListDatas = new ArrayList<>();

    String userId;
    UserManager userManager = new UserManagerImpl();
    /**
     * page and size are never changed in this class, so every search requests page 1 with size 10.
     */
    int page = 1;
    int size = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // inject must follow setContentView because it looks views up by id in the inflated
        // layout; the @InjectView fields stay null until it returns.
        ButterKnife.inject(this);
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("添加我的关注");
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales in and travels from offset 0 to 100 pixels as it appears.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(this);
        // With the layout disabled the user cannot pull to refresh, but both getDatas callbacks
        // still call setRefreshing(false) to stop any spinner.
        mRefreshLayout.setEnabled(false);

        // Passing the list as parent gives the footer proper layout params, and false keeps it
        // unattached; addFooterView attaches it with null data and selectable set to true.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);

        mListAdapter = new QuickAdapter<UserInfo>(this, R.layout.listitem_camera_man) {
            @Override
            protected void convert(BaseAdapterHelper helper, UserInfo item) {
                SimpleDraweeView avatar = helper.getView(R.id.avatar);
                // A blank avatar clears the view, so a recycled row keeps no previous user's
                // picture.
                if (!StrKit.isBlank(item.getAvatar())) {
                    avatar.setImageURI(Uri.parse(item.getAvatar()));
                } else {
                    avatar.setController(null);
                }
                helper.setText(R.id.username, item.getNickname());
                helper.setText(R.id.cellphone, item.getAccount());

                helper.setText(R.id.delete,"　添加　");
                // The listener is set again on every bind, so a recycled row's button always adds
                // the user it currently shows, not the one it first displayed.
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
                // Only the search action triggers a query; every branch returns false, so the
                // event is never consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The blank check uses the raw text while getDatas trims it, so typing "  138
                    // " searches for "138".
                    if (StrKit.isBlank(mCellPhone.getText().toString())) {
                        return false;
                    } else {
                        getDatas();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // The stored id stays a string here; addUser parses it as an int when sending the request.
        userId = AbSharedUtil.getString(this, "userId");
    }

    @OnClick(R.id.left_btn)
    void back(){
       finish();
    }

    private void getDatas() {
        // The query is the trimmed field text at call time, sent with the fixed page and size.
        userManager.findUser(mCellPhone.getText().toString().trim(), page, size, new SubscriberAdapter<ResultList<UserInfo>>() {
            @Override
            public void success(ResultList<UserInfo> result) {
                super.success(result);
                // Clearing before addAll keeps only this response, and replaceAll then swaps the
                // adapter's whole content for it.
                mListDatas.clear();
                mRefreshLayout.setRefreshing(false);
                mListDatas.addAll(result.getData());
                mListAdapter.replaceAll(mListDatas);

                // Example: zero users shows the empty view with the no-data text and hides the
                // footer; three users hide the empty view, and the footer reports that everything
                // is loaded, since only one page is ever fetched.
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
                mRefreshLayout.setRefreshing(false);
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }


    private void addUser(UserInfo model) {
        // userId must hold a decimal integer string, since it is parsed before the request is
        // sent.
        userManager.addContact(Integer.parseInt(userId), model.getId(), new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.showInCenter("添加成功");
                // Posts the plain string "refresh_new_people" on the default bus for any
                // subscriber to reload, then closes this screen.
                EventBus.getDefault().post("refresh_new_people");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    @Override
    public void onRefresh() {
        getDatas();
    }
}
