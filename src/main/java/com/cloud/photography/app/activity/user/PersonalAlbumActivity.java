/*
 * Shows the stored user's personal albums in a pull-to-refresh list and lets the user add, delete,
 * upload to or share an album. onCreate inflates the layout and injects the views. onInitView
 * builds the footer, adapter and click handlers on those views. onInitData reads the user id and
 * starts the first fetch. getDatas loads albums through mUserManager into mListDatas, with
 * isRefresh deciding whether the old list is cleared first. A successful delete, or an EventBus
 * message naming AddPersonalAlbumActivity, reloads the list through onRefresh.
 */
package com.cloud.photography.app.activity.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.PersonalAlbum;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.camera.PhotoXcenderNewActivity;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.ImgKit;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.cloud.photography.wxapi.WechatShareModel;
import com.cloud.photography.wxapi.WechatShareTool;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.LoadingDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalAlbumActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout mEmptyView;
    @InjectView(R.id.errorText)
    TextView mErrorText;
    /**
     * Footer text: it shows the all-loaded message when albums exist and is hidden when the list
     * is empty or the request fails.
     */
    TextView mLoadText;
    View mFootView;
    QuickAdapter<PersonalAlbum> mListAdapter;
    /**
     * Accumulated albums. Each successful fetch pushes the whole list into the adapter with
     * replaceAll.
     */
    List<PersonalAlbum> mListDatas = new ArrayList<>();
    @InjectView(R.id.right_btn)
    TextView mAdd;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * Read from shared preferences under "userId". When it is blank, nothing is fetched.
     */
    private String userId;

    UserManager mUserManager = new UserManagerImpl();

    /**
     * Starts true, so the first successful fetch clears the list and stops the spinner. success
     * then sets it back to false.
     */
    boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_album);
        // The injected fields are null until this runs, and onInitView dereferences them.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.left_btn)
    void back(){
        finish();
    }

    @OnClick(R.id.right_btn)
    void toAdd(){
        UIKit.open(this, AddPersonalAlbumActivity.class);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Guards against registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mAdd.setText("添加");
        mTitle.setText("个人相册");
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mRefreshLayout.setProgressViewOffset(true,0,100);

        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot,mListView,false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        // The footer comes after the last album, so in item clicks its position equals the album
        // count.
        mListView.addFooterView(mFootView,null,true);
        mListView.setFooterDividersEnabled(false);

        mListAdapter = new QuickAdapter<PersonalAlbum>(this,R.layout.listitem_personal_album) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PersonalAlbum item) {
                helper.setText(R.id.title,item.getName());
                SimpleDraweeView cover = helper.getView(R.id.cover);
                // A blank cover leaves the image view untouched instead of parsing an empty URI.
                if(!StrKit.isBlank(item.getCover())){
                    cover.setImageURI(Uri.parse(item.getCover()));
                }
                helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is never immediate; it waits for the confirmation dialog.
                        deleteDialog(item);
                    }
                });
                helper.setOnClickListener(R.id.upload, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the album's id and name reach the upload screen, wrapped in an
                        // Active and flagged with is_personal set to true.
                        Active active = new Active();
                        active.setId(item.getId());
                        active.setName(item.getName());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_personal",true);
                        bundle.putSerializable("item",active);
                        UIKit.open(PersonalAlbumActivity.this, PhotoXcenderNewActivity.class,bundle);
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
        mRefreshLayout.setOnRefreshListener(this);

        // A single non-cancelable dialog is created once and shared by every item click.
        final LoadingDialog loadingDialog = new LoadingDialog().middle().withMsg(false).cancelable(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer row has no album behind it
                if(position == mListAdapter.getCount()){
                    return;
                }
                // No header is added, so list positions match adapter indexes. With three albums,
                // rows 0 to 2 are albums and row 3 is the footer skipped above.
                final PersonalAlbum personalAlbum = mListAdapter.getItem(position);

                final Bundle bundle = new Bundle();
                // The share page address is built from the album id and reused as the share
                // model's url.
                bundle.putString("url", String.format("http://h5.photoalbum.example/myPhotoPage.html?albumId=%s",personalAlbum.getId()));

                final WechatShareModel model = new WechatShareModel();
                model.setShareType(WechatShareTool.ShareType.Url.ordinal());
                model.setTitle(StrKit.valueOf(personalAlbum.getName()));
                model.setDescription(StrKit.valueOf(personalAlbum.getParticulars()));
                model.setUrl(bundle.getString("url"));
                // With a cover, its bytes are downloaded as the share thumbnail before the web
                // page opens. Without one, the page opens at once with no thumb data.
                if(!StrKit.isBlank(personalAlbum.getCover())){
                    if(loadingDialog != null && !loadingDialog.isShowing()){
                        loadingDialog.showInActivity(PersonalAlbumActivity.this);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The download runs on the new thread. Dismissing the dialog and
                            // opening the page happen on that same thread after the bytes arrive.
                            byte[] bytes = ImgKit.netImgToByte(personalAlbum.getCover());
                            model.setThumbData(bytes);
                            if(loadingDialog != null){
                                loadingDialog.dismiss();
                            }
                            bundle.putSerializable("wechat_share",model);
                            UIKit.open(PersonalAlbumActivity.this, WebViewActivity.class,bundle);
                        }
                    }).start();
                }else{
                    bundle.putSerializable("wechat_share",model);
                    UIKit.open(PersonalAlbumActivity.this, WebViewActivity.class,bundle);
                }
            }
        });

    }

    private void deleteDialog(final PersonalAlbum item) {
        // Confirming dismisses the dialog before deleting. The cancel button only gets the black
        // color.
        SmartDialog dialog = new EnsureDialog().message("您确认要删除该个人相册吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog smartDialog, int which,
                            Object content) {
                        smartDialog.dismiss();
                        delete(item);
                    }
                }).cancelBtn(null, R.color.black);
        dialog.showInActivity(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this,"userId");
        if(StrKit.isBlank(userId)){
            return;
        }
        getDatas();
    }

    private void getDatas() {
        // Pagination is not used: a fetch returns the whole album list, and the footer then
        // reports everything loaded.
        mUserManager.getPersonalAlbum(userId,new SubscriberAdapter<ResultList<PersonalAlbum>>(){

            @Override
            public void success(ResultList<PersonalAlbum> results) {
                super.success(results);
                // On a refresh the list is cleared first. Otherwise the results are appended to
                // what is already held.
                if(isRefresh){
                    mRefreshLayout.setRefreshing(false);
                    mListDatas.clear();
                    isRefresh = false;
                }
                mListDatas.addAll(results.getData());
                // Both branches push the list to the adapter. The empty branch also shows the
                // empty view and hides the footer text.
                if(mListDatas.size() == 0){
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorText.setText("暂无数据");
                    mLoadText.setVisibility(View.GONE);
                }else{
                    mListAdapter.replaceAll(mListDatas);
                    mEmptyView.setVisibility(View.GONE);
                    mLoadText.setVisibility(View.VISIBLE);
                    mLoadText.setText("已加载全部");
                }
            }

            @Override
            public void onError(Throwable e) {
                // mListDatas and the adapter keep their previous contents. Only the spinner, empty
                // view and messages change.
                super.onError(e);
                mRefreshLayout.setRefreshing(false);
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadText.setVisibility(View.GONE);
                mErrorText.setText("请求错误");
            }
        });
    }

    private void delete(PersonalAlbum item) {
        mUserManager.deletePersonalAlbum(item.getId(),new SubscriberAdapter<Result>(){

            @Override
            public void success(Result result) {
                // After a delete, the list is reloaded from scratch instead of removing the item
                // locally.
                super.success(result);
                SmartToast.show("删除成功");
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Set before fetching so that success clears the old albums rather than appending
        // duplicates of them.
        isRefresh = true;
        getDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInitView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String className){
        // Only this class name triggers a reload; any other String event is ignored.
        if(AddPersonalAlbumActivity.class.getName().equals(className)){
            onRefresh();
        }
    }
}
