/*
 * Lets the user search for other users by the typed phone text and invite one of them to an
 * activity. onInitData reads activeId from the intent extras and userId from shared preferences.
 * onInitView uses the injected views to build the footer, the adapter and the listeners. A search
 * action calls getDatas, which fills mListDatas and the adapter. Tapping a row's button or a
 * contact tag opens a confirmation dialog. Confirming calls confirmInvite, which on success sets
 * RESULT_OK and closes the screen. isRefresh is shared by the search, onRefresh and getDatas, and
 * decides whether a reply replaces the list or extends it.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeachContactActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @InjectView(R.id.tagcontainer)
    TagContainerLayout mTagContainer;
    @InjectView(R.id.cellphone)
    EditText mCellPhone;
    View mFootView;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    TextView mLoadText;
    /**
     * True means the next successful getDatas reply replaces mListDatas instead of appending to
     * it. getDatas sets it back to false after that reply.
     */
    boolean isRefresh = true;

    ProgressBar mProgressBar;
    QuickAdapter<UserInfo> mListAdapter;
    /**
     * Every row shown in the list, across all pages loaded so far.
     */
    List<UserInfo> mListDatas = new ArrayList<UserInfo>();
    /**
     * Contacts fetched by getCommonContact. Tag clicks look users up here.
     */
    List<UserInfo> mCommonUsers = new ArrayList<UserInfo>();
    /**
     * One label per contact for mTagContainer: the nickname, or the account when the nickname is
     * blank.
     */
    List<String> mTags = new ArrayList<String>();
    UserManager userManager = new UserManagerImpl();
    ActiveManager activeManager = new ActiveManagerImpl();
    /**
     * page and size are sent to findUser. size also decides in getDatas whether the results are
     * complete.
     */
    int page = 1;
    int size = 10;
    String userId;
    int activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView()
    {
        super.onInitView();
        mTitle.setText("邀请");
        // The footer is inflated with the list as parent but not attached, then added before
        // setAdapter below, which older Android versions require for footers. Its load text and
        // progress bar show the paging state.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        mProgressBar = (ProgressBar) mFootView.findViewById(R.id.progress);
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The refresh spinner scales while it moves from 0 to 100 pixels below the top.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is turned off here, so onRefresh runs only if the layout is enabled
        // again. Searches go through the editor action instead.
        mRefreshLayout.setEnabled(false);
        mListAdapter = new QuickAdapter<UserInfo>(this, R.layout.listitem_camera_man)
        {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserInfo item)
            {
                SimpleDraweeView avatar = helper.getView(R.id.avatar);

                // A blank avatar clears the controller, so a recycled row does not keep the
                // previous user's image.
                if (!StrKit.isBlank(item.getAvatar()))
                {
                    avatar.setImageURI(Uri.parse(item.getAvatar()));
                }
                else
                {
                    avatar.setController(null);
                }
                helper.setText(R.id.username, item.getNickname());
                helper.setText(R.id.tv_role, item.getIdentityName());
                helper.setText(R.id.cellphone, item.getAccount());
                // The button label is padded with full-width spaces on both sides.
                helper.setText(R.id.delete, "　邀请　");
                helper.setOnClickListener(R.id.delete, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showConfirmDialog("确定邀请" + item.getNickname() + "加入活动吗？", item);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
        mCellPhone.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the search action triggers a query, and only for non-blank text. Every path
                // returns false, so the event is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if (StrKit.isBlank(mCellPhone.getText().toString()))
                    {
                        return false;
                    }
                    isRefresh = true;
                    getDatas();
                }
                return false;
            }
        });
        mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener()
        {
            @Override
            public void onTagClick(int position, String text)
            {
                // The text before the first "~" is matched against each contact's nickname or
                // account. With several matches the last one wins. With none, a new empty UserInfo
                // goes to the dialog.
                String[] parts = text.split("~");
                UserInfo userInfo = new UserInfo();
                for (UserInfo user : mCommonUsers)
                {
                    if (user.getNickname().equals(parts[0]) || user.getAccount().equals(parts[0]))
                    {
                        userInfo = user;
                    }
                }
                showConfirmDialog("确定邀请" + userInfo.getNickname() + "加入活动吗？", userInfo);
            }

            @Override
            public void onTagLongClick(int position, String text)
            {
            }

            @Override
            public void onTagCrossClick(int position)
            {
            }
        });
    }

    @OnClick(R.id.left_btn)
    void back()
    {
        finish();
    }

    @Override
    protected void onInitData()
    {
        super.onInitData();
        // getExtras() must not be null, so this screen has to be started with extras. activeId
        // falls back to 0 when the key is absent.
        activeId = getIntent().getExtras().getInt("activeId", 0);
        // getCommonContact parses this value with Integer.parseInt, so it must hold an integer
        // string there.
        userId = AbSharedUtil.getString(this, "userId");
        if (userId == null)
        {
            return;
        }
    }

    /**
     * Sends the trimmed search text with page and size. For example, with size 10, a reply of 10
     * users leaves the footer as it is, while a reply of 4 hides the progress bar and shows the
     * all-loaded text.
     */
    private void getDatas()
    {
        userManager.findUser(mCellPhone.getText().toString().trim(), page, size,
                new BaseActivity.SubscriberAdapter<ResultList<UserInfo>>()
                {
                    @Override
                    public void success(ResultList<UserInfo> listData)
                    {
                        super.success(listData);
                        List<UserInfo> pageUsers = new ArrayList<UserInfo>();
                        // pageUsers holds just this page. Its size decides whether more results
                        // exist.
                        pageUsers.addAll(listData.getData());
                        if (isRefresh)
                        {
                            mRefreshLayout.setRefreshing(false);
                            mListDatas.clear();
                            isRefresh = false;
                        }
                        mListDatas.addAll(pageUsers);
                        // An empty list after the merge means there are no results at all: the
                        // empty view shows the no-data text and the footer text is hidden.
                        if (mListDatas.size() == 0)
                        {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mLoadText.setVisibility(View.GONE);
                            mErrorText.setText("暂无数据");
                        }
                        else
                        {
                            mListAdapter.replaceAll(mListDatas);
                            mEmptyView.setVisibility(View.GONE);
                            // A page shorter than size means the server has no more rows.
                            if (pageUsers.size() != size)
                            {
                                mProgressBar.setVisibility(View.GONE);
                                mLoadText.setVisibility(View.VISIBLE);
                                mLoadText.setText("已加载全部");
                            }
                        }
                    }

                    // On error the list is left as it was and isRefresh is not reset, so the next
                    // successful reply still replaces the list.
                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        mRefreshLayout.setRefreshing(false);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mErrorText.setText("请求错误");
                    }
                });
    }

    /**
     * Asks for page 1 with 10 entries of the current user's contacts. It appends them to
     * mCommonUsers, then builds a tag for every contact held and hands the whole tag list to the
     * container.
     */
    private void getCommonContact()
    {
        userManager.getContactsList(Integer.parseInt(userId), 1, 10,
                new BaseActivity.SubscriberAdapter<ResultList<UserInfo>>()
                {
                    @Override
                    public void success(ResultList<UserInfo> result)
                    {
                        super.success(result);
                        mCommonUsers.addAll(result.getData());
                        for (UserInfo userInfo : mCommonUsers)
                        {
                            if (!StrKit.isBlank(userInfo.getNickname()))
                            {
                                mTags.add(userInfo.getNickname());
                            }
                            else
                            {
                                mTags.add(userInfo.getAccount());
                            }
                        }
                        mTagContainer.setTags(mTags);
                    }
                });
    }

    /**
     * Marks the next reply as a replacement, then reloads using the current search text.
     */
    @Override
    public void onRefresh()
    {
        isRefresh = true;
        getDatas();
    }


    /**
     * The confirm button dismisses the dialog before the invite is sent. The cancel button gets no
     * listener, only a black color.
     */
    private void showConfirmDialog(String content, final UserInfo user)
    {
        new EnsureDialog().message(content).confirmBtn(null, new DialogBtnClickListener()
        {
            @Override
            public void onBtnClick(SmartDialog dialog, int index, Object data)
            {
                dialog.dismiss();
                confirmInvite(user);
            }
        }).cancelBtn(null, R.color.black).showInActivity(this);
    }

    /**
     * On success a toast is shown, RESULT_OK tells the caller an invite went out, and the screen
     * closes. On error only the base adapter's handling runs and the screen stays open.
     */
    private void confirmInvite(UserInfo user)
    {
        // The user id is sent as a string; type 2 marks an invitation (an application sends 1).
        activeManager.sendInvition(activeId, user.getId() + "", user.getIdentityId(), 2,
                new SubscriberAdapter<Result>()
                {
                    @Override
                    public void success(Result data)
                    {
                        super.success(data);
                        Toaster.showShort(SeachContactActivity.this, "邀请成功");
                        setResult(RESULT_OK);
                        finish();
                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                    }
                });
    }
}
