/*
 * Manages the photo categories of one event. A pull-to-refresh list shows them, each row offers
 * edit and delete, and the title bar button adds a new category. getDatas is the one reload path:
 * add, rename and delete each call the server and reload on success, and a refresh gesture or an
 * ADD_AD_SUCCESS message on EventBus does the same. One input dialog is built lazily and reused
 * for both add and rename, with its title, default text and confirm listener reset before each
 * show. The activity registers with EventBus in onInitView and unregisters in onDestroy.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.InputTextDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 照片分类
 */

public class AlbumKindActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @OnClick(R.id.right_btn)
    void toAdd() {
        /*添加照片分类*/
        addOrModifyKind(false, null);
    }

    /**
     * isModify picks rename over add, and kind must be non-null when isModify is true, because its
     * name and id are read.
     */
    private void addOrModifyKind(final boolean isModify, final AlbumKind kind) {
        // Built once with a 10-character input cap and an input field cleared on each show; later
        // calls only reconfigure it.
        if (mInputTextDialog == null) {
            mInputTextDialog = new InputTextDialog()
                    .inputAtMost(10)
                    .clearInputPerShow(true)
                    .cancelBtn(null, R.color.black)
                    .cancelable(false);
        }
        String title = isModify ? "修改照片分类" : "添加照片分类";
        mInputTextDialog.title(title);
        String def = isModify ? StrKit.valueOf(kind.getClassName()) : "";
        mInputTextDialog.textOfDefaultFill(def);
        // The listener is replaced on every call so that it captures this call's isModify and
        // kind; without this, an edit could rename a row chosen earlier.
        mInputTextDialog.confirmBtn("确定", new DialogBtnClickListener() {
            @Override
            public void onBtnClick(SmartDialog dialog, int which, Object input) {
                // The length check repeats the dialog's 10-character cap. An 11-character name is
                // rejected with a toast, and since dismiss is skipped and the dialog is not
                // cancelable, it stays open.
                if (StrKit.isBlank(input)) {
                    SmartToast.show("请输入分类名称");
                } else if (input.toString().length() > 10) {
                    SmartToast.show("分类名称不能超过10个字符");
                } else {
                    dialog.dismiss();

                    //修改/添加
                    if (!isModify) {
                        addKind(StrKit.valueOf(input.toString()));
                    } else {
                        modifyKind(kind.getId(), StrKit.valueOf(input.toString()));
                    }
                }
            }
        });
        mInputTextDialog.showInActivity(this);
    }

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mAdd;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    /*输入框*/
    private InputTextDialog mInputTextDialog;

    /**
     * Holds the last loaded categories; it is cleared and refilled on every successful load.
     */
    List<AlbumKind> mListDatas = new ArrayList<>();
    QuickAdapter<AlbumKind> mListAdapter;
    ActiveManager mActiveManager = new ActiveManagerImpl();

    /**
     * Stays 0 if the activity was started without extras, and in that case no load is made.
     */
    int activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_kind);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The isRegistered check avoids EventBus's exception for registering the same subscriber
        // twice if onInitView runs again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAdd.setText("添加");
        mTitle.setText("照片分类");
        //刷新样式
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // true scales the spinner in as it appears, moving from offset 0 to 100 pixels.
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mListAdapter = new QuickAdapter<AlbumKind>(this, R.layout.listitem_album_kind) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AlbumKind item) {
                helper.setText(R.id.tv_name, item.getClassName());
                //删除
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog(item);
                    }
                });
                //编辑
                helper.setOnClickListener(R.id.edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addOrModifyKind(true, item);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /*删除对话框*/
    private void deleteDialog(final AlbumKind item) {
        new EnsureDialog()
                .message("您确认要删除该分类吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object extra) {
                        dialog.dismiss();
                        delete(item);
                    }
                })
                .cancelBtn(null, R.color.black)
                .showInActivity(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
            getDatas();
        }
    }

    /*获得数据*/
    private void getDatas() {
        mActiveManager.getAlbumKind(activeId, new SubscriberAdapter<ResultList<AlbumKind>>() {
            @Override
            public void success(ResultList<AlbumKind> result) {
                super.success(result);
                mListDatas.clear();
                // The spinner is stopped on both success and error; otherwise a pull-to-refresh
                // would keep spinning.
                mRefreshLayout.setRefreshing(false);
                mListDatas.addAll(result.getData());
                // An empty result still goes to replaceAll, so rows from the previous load
                // disappear before the no-data text shows.
                if (mListDatas.size() == 0) {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                } else {
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRefreshLayout.setRefreshing(false);
                // On error the list keeps its old rows while the empty view is shown with the
                // request-error text.
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorText.setText("请求错误");
            }
        });
    }

    /*删除*/
    private void delete(AlbumKind kind) {
        // Deletes by the category's own id, not activeId, and the list is then reloaded from the
        // server rather than edited locally.
        mActiveManager.deleteAlbumKind(kind.getId(), new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("删除成功");
                getDatas();
            }
        });
    }

    /*添加分类*/
    private void addKind(String className) {
        // A new category is tied to this event through activeId.
        mActiveManager.addAlbumKind(activeId, className, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("添加成功");
                getDatas();
            }
        });
    }

    /*修改分类*/
    private void modifyKind(int classId, String className) {
        // Renaming is keyed by the category id alone; activeId is not sent.
        mActiveManager.modifyAlbumKindName(classId, className, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("修改成功");
                getDatas();
            }
        });
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration from onInitView, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can update views; only the ADD_AD_SUCCESS message triggers
     * a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (AddAdsActivity.ADD_AD_SUCCESS.equals(msg)) {
            getDatas();
        }
    }

}
