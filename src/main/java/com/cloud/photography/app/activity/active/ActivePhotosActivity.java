/*
 * Shows an event's photos in one tab per album category, led by an extra "all" tab, and lets the
 * user move selected photos into another category. initView reads the event and its categories
 * from the intent, and initTab builds one ActivePhotoFragment per category and hands them to the
 * pager and tab strip. The modify and cancel buttons post a payload on the
 * EventbusBean.MODIFY_KIND channel and swap the button set, while fragments report their selection
 * back through changeCheckedPhotos. Confirm asks for a target category, sends the checked photo
 * ids to the manager, and on success posts MODIFY_SUCCESS and empties the selection.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.adapter.TabViewPagerAdapter;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.fragment.active.ActivePhotoFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.ActiveImg;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.view.MySlidingTabLayout;
import com.cloud.photography.view.NoScrollViewPager;
import com.coder.zzq.smartshow.dialog.ChooseListDialog;
import com.coder.zzq.smartshow.dialog.ChooseResult;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivePhotosActivity extends BaseActivity implements ActivePhotoFragment.ICheckedCallBack {

    /**
     * Payloads posted on the EventbusBean.MODIFY_KIND channel; fragments react to enter edit mode,
     * leave it, or reload after a move.
     */
    public static final String MODIFY_KIND = "0";

    /**
     * Posted when the cancel button ends edit mode.
     */
    public static final String CANCEL_MODIFY = "1";

    /**
     * Posted only after the server call in modifyAlbumKind succeeds, so fragments reload with the
     * moved photos.
     */
    public static final String MODIFY_SUCCESS = "2";

    @InjectView(R.id.username)
    TextView mUserName;

    @InjectView(R.id.time)
    TextView mTime;
    @InjectView(R.id.place)
    TextView mPlace;
    @InjectView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @InjectView(R.id.commonTab)
    MySlidingTabLayout mCommonTab;
    /**
     * 相册相关
     */
    private Active mActive;
    /**
     * Index 0 is always the locally built "全部" entry, which has only a class name set; real
     * categories from the intent follow it.
     */
    private List<AlbumKind> mAlbumKinds;
    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.modify_kind)
    TextView mModifyKind;
    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.confirm)
    TextView mConfirm;

    FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Mirrors the latest selection a fragment reported; it is emptied on cancel and after a
     * successful move.
     */
    private List<ActiveImg> checkedPhotos;

    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_photos);
        mFragmentManager = getSupportFragmentManager();
        checkedPhotos = new ArrayList<>();
        // Paging starts enabled; handleButtonClick turns it off while in edit mode and back on
        // when leaving.
        mViewPager.setScroll(true);
        initView();
    }

    protected void initView() {
        mTitle.setText("相册照片");
        mAlbumKinds = new ArrayList<>();
        AlbumKind allAlbum = new AlbumKind();
        allAlbum.setClassName("全部");
        mAlbumKinds.add(allAlbum);
        Bundle bundle = getIntent().getExtras();
        mActive = (Active) bundle.getSerializable("item");
        ArrayList<AlbumKind> albumKinds = bundle.getParcelableArrayList("albumkind");
        // Without an "item" extra the method returns before initTab, so the screen shows no tabs.
        if (mActive == null) {
            return;
        } else {
            mUserName.setText(StrKit.valueOf(mActive.getName()));
            mTime.setText(StrKit.valueOf(mActive.getStartTime()));
            // Site and address are joined with no separator between them.
            mPlace.setText(StrKit.valueOf(mActive.getSite()) + StrKit.valueOf(mActive.getAddress()));
        }
        if (albumKinds != null && !albumKinds.isEmpty()) {
            mAlbumKinds.addAll(albumKinds);
        }
        initTab();
    }

    private void initTab() {
        // titles runs parallel to mFragments; for example, two categories in the intent give three
        // tabs: 全部 and then the two category names.
        String[] titles = new String[mAlbumKinds.size()];
        for (int i = 0; i < mAlbumKinds.size(); i++) {
            // Each fragment gets the event id and its own category id.
            ActivePhotoFragment fragment = ActivePhotoFragment.getInstance(mActive.getId(), mAlbumKinds.get(i).getId());
            mFragments.add(fragment);
            titles[i] = mAlbumKinds.get(i).getClassName();
        }
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(mFragmentManager, mFragments, titles);
        mViewPager.setAdapter(adapter);
        // Keeps every tab's fragment alive so checked state survives switching tabs.
        mViewPager.setOffscreenPageLimit(titles.length);
        mCommonTab.setViewPager(mViewPager, titles, this, mFragments);
    }

    @OnClick({R.id.cancel, R.id.confirm, R.id.left_btn, R.id.modify_kind})
    void back(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.cancel:
                EventBus.getDefault().post(new EventbusBean(EventbusBean.MODIFY_KIND, CANCEL_MODIFY));
                handleButtonClick(false);
                break;
            case R.id.confirm:
                // At least one photo must be checked before a move is offered.
                if (checkedPhotos.size() <= 0) {
                    SmartToast.show("请选择照片");
                    return;
                }
                // A size of 1 means only the "all" entry exists, so there is no real category to
                // move into.
                if (mAlbumKinds.size() <= 1) {
                    SmartToast.show("您还未创建分类，不能进行修改");
                    return;
                }
                // A copy is made so that dropping the "all" entry affects only the dialog list,
                // never mAlbumKinds; the first real category is preselected.
                List<AlbumKind> showAlbumKinds = new ArrayList<>(mAlbumKinds);
                showAlbumKinds.remove(0);
                new ChooseListDialog()
                        .title("修改到")
                        .items(showAlbumKinds)
                        .defaultChoosePos(0)
                        .checkMarkPos(Gravity.RIGHT)
                        .confirmBtn(null, new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog smartDialog, int buttonIndex, Object extra) {
                                smartDialog.dismiss();
                                // Only the first chosen item is used as the target category.
                                AlbumKind chosenKind = (AlbumKind) ((ChooseResult) extra).getChooseItems()[0];
                                // Ids are taken from checkedPhotos when confirm is pressed; for
                                // example, three checked photos give a three-element array.
                                int[] ids = new int[checkedPhotos.size()];
                                for (int i = 0; i < ids.length; i++) {
                                    ids[i] = checkedPhotos.get(i).getId();
                                }
                                modifyAlbumKind(ids, chosenKind.getId());
                            }
                        })
                        .showInActivity(ActivePhotosActivity.this);
                break;
            case R.id.modify_kind:
                EventBus.getDefault().post(new EventbusBean(EventbusBean.MODIFY_KIND, MODIFY_KIND));
                handleButtonClick(true);
                break;
        }
    }

    private void modifyAlbumKind(final int[] ids, int albumKind) {
        mActiveManager.modifyAlbumKind(ids, albumKind, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.show("修改成功");
                EventBus.getDefault().post(new EventbusBean(EventbusBean.MODIFY_KIND, MODIFY_SUCCESS));
                // Only the selection is cleared here; the cancel and confirm buttons stay shown
                // until cancel is tapped.
                checkedPhotos.clear();
            }
        });
    }

    /**
     * true enters edit mode: it hides modify, shows cancel and confirm, and locks swiping and tab
     * clicks so the user stays on the current tab; false reverses each of these.
     */
    private void handleButtonClick(boolean isModifyKind) {
        mModifyKind.setVisibility(isModifyKind ? View.GONE : View.VISIBLE);
        mCancel.setVisibility(isModifyKind ? View.VISIBLE : View.GONE);
        mConfirm.setVisibility(isModifyKind ? View.VISIBLE : View.GONE);
        mViewPager.setScroll(!isModifyKind);
        mCommonTab.setTabClickable(!isModifyKind);
        // Leaving edit mode drops any selection, so a later confirm starts from nothing.
        if (!isModifyKind) {
            checkedPhotos.clear();
        }
    }

    @Override
    public void changeCheckedPhotos(List<ActiveImg> list) {
        checkedPhotos.clear();
        checkedPhotos.addAll(list);
    }
}
