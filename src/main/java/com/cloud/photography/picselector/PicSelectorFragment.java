/*
 * Shows the device's local images in a grid, lets the user pick some, choose an active and
 * optionally an album kind, and hands the picked paths to UploadPicturesActivity. onCreateView
 * binds the views with ButterKnife, then initView sets up the folder popup, grid adapter and media
 * loader and requests storage read permission. Granting that permission starts readLocalMedia
 * behind a loading dialog, which is shown and hidden through mHandler. onInitData takes the active
 * from the activity's intent and, outside personal mode, loads the active list and the active's
 * album kinds through ActiveManager. Selection changes come from PicImageGridAdapter into
 * changeImageNumber, and RxBus events can rebind or clear the selection; registration happens in
 * onCreateView and unregistration in onDestroy.
 */
package com.cloud.photography.picselector;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.main.UploadPicturesActivity;
import com.cloud.photography.app.base.BaseLazyFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UploadImg;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.cloud.photography.view.LoadingDialog;
import com.coder.zzq.smartshow.dialog.ClickListDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.luck.picture.lib.tools.ToastManage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicSelectorFragment extends BaseLazyFragment implements View.OnClickListener,
        PicAlbumDirectoryAdapter.OnItemClickListener,
        PicImageGridAdapter.OnPhotoSelectChangedListener {

    @InjectView(R.id.select) TextView mSelect;
    @InjectView(R.id.tv_select_kind) TextView mSelectKind;
    @InjectView(R.id.picture_left_back)
    ImageView picture_left_back;
    @InjectView(R.id.picture_title)
    TextView picture_title;
    @InjectView(R.id.picture_right)
    TextView picture_right;
    @InjectView(R.id.picture_tv_ok)
    TextView picture_tv_ok;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    @InjectView(R.id.picture_tv_img_num)
    TextView picture_tv_img_num;
    @InjectView(R.id.picture_id_preview)
    TextView picture_id_preview;
    @InjectView(R.id.rl_picture_title)
    RelativeLayout rl_picture_title;
    @InjectView(R.id.id_ll_ok)
    LinearLayout id_ll_ok;
    @InjectView(R.id.picture_recycler)
    RecyclerView picture_recycler;

    /**
     * Built in initView; readLocalMedia uses it, so the scan can only start after initView has
     * created it.
     */
    private LocalMediaLoader mediaLoader;
    /**
     * Folder list popup: readLocalMedia fills it through bindFolder, and a tap on a folder comes
     * back through onItemClick.
     */
    private FolderPopupWindow folderWindow;
    private PicImageGridAdapter adapter;
    private RxPermissions rxPermissions;
    /**
     * The active the upload goes to. It is set from the intent in onInitData or by a pick in
     * selectActive, and the done button refuses to continue while it is null.
     */
    private Active mActive;
    private ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * Actives offered by the active picker, filled by getCreateActives; while it is empty the
     * picker shows a toast instead.
     */
    List<Active> mListDatas = new ArrayList<>();
    /**
     * Kinds of the current mActive, emptied in getAlbumKind's onStart before each reload.
     */
    List<AlbumKind> mKindDatas = new ArrayList<>();
    /**
     * Null means no kind was chosen, and then onClick sends a null albumKindId.
     */
    private AlbumKind albumKind; //相册分类
    private String userId;
    protected LoadingDialog dialog;
    /**
     * Message codes for mHandler; the permission callback and the media load post these instead of
     * touching the dialog directly.
     */
    private static final int SHOW_DIALOG = 0;
    private static final int DISMISS_DIALOG = 1;
    private Activity mActivity;

    /**
     * Any dialog already showing is dismissed first, so repeated calls do not stack dialogs;
     * nothing is shown while the activity is finishing.
     */
    protected void showPleaseDialog() {
        if (!mActivity.isFinishing()) {
            dismissDialog();
            dialog = new LoadingDialog(mActivity);
            dialog.show();
        }
    }

    /**
     * Exceptions from dismiss are printed and not rethrown.
     */
    protected void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives picture-library events on the main thread. Code 2774 rebinds the selection from
     * event.medias and redraws the item at event.position. It sets anim to true when that list is
     * non-empty, so the next changeImageNumber run in its badge branch skips the count animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 2771:
                List<LocalMedia> medias = event.medias;
                if (medias.size() > 0) {
                    String pictureType = medias.get(0).getPictureType();
                }
                break;
            case 2774:
                medias = event.medias;
                anim = medias.size() > 0;
                int position = event.position;
                adapter.bindSelectImages(medias);
                adapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Images of the folder currently bound; readLocalMedia replaces it only with a first folder
     * holding at least as many items.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private Animation animation = null;
    private boolean anim = false;
    /**
     * Read from the "is_personal" argument. Personal mode hides the kind selector, disables the
     * active selector and skips both the kind and active requests.
     */
    private boolean mIsPersonal;

    /**
     * Stores isPersonal in the arguments under "is_personal", which initView reads back; fragment
     * arguments are kept when Android re-creates the fragment.
     */
    public static PicSelectorFragment getInstance(boolean isPersonal){
        PicSelectorFragment fragment = new PicSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_personal", isPersonal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The activity is kept for dialogs, the loader, permissions and resources; onAttach runs
     * before onCreateView, so it is set before initView needs it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The check avoids a second registration when the view is re-created while the fragment
        // instance lives on, since unregistering happens only in onDestroy.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        rxPermissions = new RxPermissions(mActivity);
        View view = inflater.inflate(R.layout.fragment_picture_selector, container, false);
        // Binding must come before initView, which dereferences the injected views.
        ButterKnife.inject(this, view);
        initView(savedInstanceState);
        return view;
    }

    /**
     * Created on the thread that builds the fragment; it maps SHOW_DIALOG and DISMISS_DIALOG to
     * the dialog methods and ignores other codes.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DIALOG:
                    showPleaseDialog();
                    break;
                case DISMISS_DIALOG:
                    dismissDialog();
                    break;
            }
        }
    };

    private void initView(Bundle savedInstanceState) {
        // numComplete is true here, so this sets the done label to 0 of mMaxSelectNum and leaves
        // animation null.
        isNumComplete(numComplete);
        picture_id_preview.setOnClickListener(this);
        picture_left_back.setOnClickListener(this);
        picture_right.setOnClickListener(this);
        id_ll_ok.setOnClickListener(this);
        picture_title.setOnClickListener(this);
        picture_title.setText(getString(R.string.picture_camera_roll));
        folderWindow = new FolderPopupWindow(mActivity, PictureMimeType.ofImage());
        folderWindow.setPictureTitleView(picture_title);
        folderWindow.setOnItemClickListener(this);
        picture_recycler.setHasFixedSize(true);
        // The decoration takes mSpanCount too, so spacing matches the column count; 2 dp is
        // converted to pixels for the screen density.
        picture_recycler.addItemDecoration(new GridSpacingItemDecoration(mSpanCount
                , ScreenUtils.dip2px(mActivity, 2), false));
        picture_recycler.setLayoutManager(new GridLayoutManager(mActivity, mSpanCount));
        ((SimpleItemAnimator) picture_recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mediaLoader = new LocalMediaLoader(
                (FragmentActivity) mActivity,
                PictureMimeType.ofImage(),
                false,
                0,
                0
        );
        // 请求读取内存卡权限
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // On grant, the loading dialog is posted through mHandler and the scan
                        // starts; readLocalMedia posts DISMISS_DIALOG when it finishes. On denial
                        // only a toast appears and no images are loaded.
                        if (granted) {
                            mHandler.sendEmptyMessage(SHOW_DIALOG);
                            readLocalMedia();
                        } else {
                            ToastManage.s(mActivity, getString(R.string.picture_jurisdiction));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        tv_empty.setText("手机图库为空");

        // After re-creation the selection saved in onSaveInstanceState is restored into the
        // adapter; otherwise the selection starts empty.
        List<LocalMedia> selectList = new ArrayList<>();
        if (savedInstanceState != null) {
            selectList = PictureSelector.obtainSelectorList(savedInstanceState);
        }
        adapter = new PicImageGridAdapter(mActivity);
        adapter.setOnPhotoSelectChangedListener(this);
        adapter.bindSelectImages(selectList);
        picture_recycler.setAdapter(adapter);

        String attrName = picture_title.getText().toString().trim();

        // onInitData checks mIsPersonal, so it relies on this value having been set here.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsPersonal = arguments.getBoolean("is_personal");
        }
        // In personal mode the active can only come from the intent.
        if (mIsPersonal) {
            mSelectKind.setVisibility(View.GONE);
            mSelect.setEnabled(false);
        }
    }

    /**
     * Album kinds and the active list are fetched only outside personal mode. The active list asks
     * for page 1 with up to 100 entries.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        // The active passed in the activity's extras under "item" is preselected; without it
        // mActive stays null until the user picks one.
        mActive = (Active) mActivity.getIntent().getExtras().getSerializable("item");
        if (mActive != null) {
            mSelect.setText(mActive.getName());
            if (!mIsPersonal) {
                getAlbumKind();
            }
        }
        userId = AbSharedUtil.getString(mActivity, "userId");
        // Without a stored userId, mListDatas stays empty and the active picker shows its empty
        // toast.
        if (userId != null && !mIsPersonal) {
            mActiveManager.getCreateActives(userId, 1, 100,
                    new SubscriberAdapter<ResultList<Active>>() {
                        @Override
                        public void success(ResultList<Active> data) {
                            super.success(data);
                            // The picker reads mListDatas when it is clicked, so actives that
                            // arrive later show up on the next click.
                            mListDatas.addAll(data.getData());
                        }
                    });
        }

    }

    /**
     * Picking an active reloads that active's kinds through getAlbumKind. Picking a kind needs an
     * active and a non-empty kind list, and each missing case shows its own toast.
     */
    @OnClick({R.id.select, R.id.tv_select_kind})
    void selectActive(View v) {
        switch (v.getId()) {
            case R.id.select:
                if (mListDatas.size() == 0) {
                    SmartToast.show(R.string.ongoing_active_empty);
                    break;
                }
                getClickListDialog(mListDatas.toArray())
                        .itemClickListener(new ClickListDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(ClickListDialog dialog, int position, Object item) {
                                dialog.dismiss();
                                // The item comes from mListDatas.toArray(), so the cast to Active
                                // holds.
                                mActive = (Active) item;
                                mSelect.setText(mActive.getName());
                                getAlbumKind();
                            }
                        })
                        .showInFragment(this);

                break;
            case R.id.tv_select_kind:
                if (mActive == null) {
                    SmartToast.show(R.string.select_active_first);
                    break;
                }
                if (mKindDatas.size() == 0) {
                    SmartToast.show(R.string.album_kind_empty);
                    break;
                }
                getClickListDialog(mKindDatas.toArray())
                        .itemClickListener(new ClickListDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(ClickListDialog dialog, int position, Object item) {
                                dialog.dismiss();
                                albumKind = (AlbumKind) item;
                                mSelectKind.setText(albumKind.getClassName());
                            }
                        })
                        .showInFragment(this);
                break;
        }
    }

    /**
     * Builder shared by both pickers; callers attach the click listener and show the dialog.
     */
    private ClickListDialog getClickListDialog(Object[] items) {
        return new ClickListDialog()
                .itemCenter(true)
                .items(items);
    }

    /**
     * onStart clears the old kinds and selection before the request, and an answer that comes
     * after another active was picked is dropped, so kinds from a previous active never mix with
     * the new one's.
     */
    private void getAlbumKind() {
        if (mActive == null) {
            return;
        }
        // Captured so that success can compare it by reference with the current mActive.
        final Active active = mActive;
        mActiveManager
                .getAlbumKind(mActive.getId(), new SubscriberAdapter<ResultList<AlbumKind>>() {
                    @Override
                    public void success(ResultList<AlbumKind> data) {
                        super.success(data);
                        if (active != mActive) return;
                        mKindDatas.addAll(data.getData());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mKindDatas.clear();
                        albumKind = null;
                        mSelectKind.setText("选择分类");
                    }
                });
    }

    /**
     * Saves the adapter's selection so that initView can restore it through obtainSelectorList;
     * nothing is saved if the adapter was never created.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            List<LocalMedia> selectedImages = adapter.getSelectedImages();
            PictureSelector.saveSelectorList(outState, selectedImages);
        }
    }

    /**
     * Never reassigned in this class, so the done label always uses the count-of-max text and the
     * badge branch of changeImageNumber does not run.
     */
    private boolean numComplete = true;
    /**
     * Grid column count, shared by the layout manager and the spacing decoration.
     */
    private int mSpanCount = 3;
    /**
     * 设置选择或预览的文字
     */
    private void isNumComplete(boolean numComplete) {
        // With numComplete the label reads 0 of mMaxSelectNum, for example 0 and 9. Otherwise it
        // shows a prompt, and modal_in is loaded for the badge.
        picture_tv_ok.setText(numComplete ? getString(R.string.pic_done_front_num, 0, mMaxSelectNum) : getString(R.string.picture_please_select));
        animation = numComplete ? null : AnimationUtils.loadAnimation(mActivity, R.anim.modal_in);
    }

    protected void readLocalMedia() {
        // The listener receives all image folders; the first one is checked and shown.
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {

            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                if (folders.size() > 0) {
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 如果查询出来的图片大于或等于当前的数量，则取查询出来的。
                    if (localImg.size() >= images.size()) {
                        // For example, if 40 images are bound and the first folder now has 35, the
                        // old list stays and the popup is not rebound.
                        images = localImg;
                        folderWindow.bindFolder(folders);
                    }
                }
                // The permission callback is subscribed before initView creates the adapter, so
                // this check covers a result delivered before that point.
                if (adapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    adapter.bindImagesData(images);
                    // The empty text shows only when the bound list has no images.
                    tv_empty.setVisibility(images.size() > 0
                            ? View.INVISIBLE : View.VISIBLE);
                }
                // Posted whether or not folders were found, so the dialog from the grant path is
                // closed either way.
                mHandler.sendEmptyMessage(DISMISS_DIALOG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title toggles the folder popup. The popup opens only once images are loaded, and it
        // then receives the current selection.
        if (id == R.id.picture_title) {
            if (folderWindow.isShowing()) {
                folderWindow.dismiss();
            } else {
                if (images != null && images.size() > 0) {
                    folderWindow.showAsDropDown(rl_picture_title);
                    List<LocalMedia> selectedImages = adapter.getSelectedImages();
                    folderWindow.notifyDataCheckedStatus(selectedImages);
                }
            }
        }
        if (id == R.id.picture_id_preview) {
            List<LocalMedia> selectImages = adapter.getSelectedImages();
            ArrayList<LocalMedia> images = new ArrayList<>(selectImages);
            Bundle bundle = new Bundle();
            bundle.putSerializable("previewSelectList", images);
            bundle.putSerializable("selectList", (Serializable) selectImages);
            bundle.putBoolean("bottom_preview", true);
        }
        // Done requires an active. The kind is optional and is passed as its id in text form, or
        // as null.
        if (id == R.id.id_ll_ok) {
            if (mActive == null) {
                SmartToast.show(R.string.please_select_active);
                return;
            }
            String kindid = albumKind == null ? null : albumKind.getId() + "";
            List<LocalMedia> images = adapter.getSelectedImages();
            ArrayList<UploadImg> uploadImgs = new ArrayList<UploadImg>();
            for (LocalMedia img : images) {

                // Entries without a path are skipped, so three selected images with one blank path
                // give two UploadImg entries; if none remain, nothing opens.
                if (img == null || StrKit.isBlank(img.getPath())) {
                    continue;
                }
                UploadImg uploadImg = new UploadImg();
                uploadImg.setFilePath(img.getPath());
                uploadImg.setPosition(img.getPosition());
                uploadImgs.add(uploadImg);
            }
            if (uploadImgs.size() <= 0) {
                return;
            }
            Bundle bundle = new Bundle();
            // UploadPicturesActivity reads these keys: the images, activeId, albumKindId and
            // is_personal.
            bundle.putParcelableArrayList("upload_img", uploadImgs);
            bundle.putInt("activeId", mActive.getId());
            bundle.putString("albumKindId", kindid);
            bundle.putBoolean("is_personal", mIsPersonal);
            UIKit.open(mActivity, UploadPicturesActivity.class, bundle);
        }
    }

    /**
     * 选择相册(文件夹)更新数据
     *
     * @param folderName
     * @param images
     */
    @Override
    public void onItemClick(String folderName, List<LocalMedia> images) {
        // Switching folders rebinds the grid to that folder's images with the camera cell off,
        // then closes the popup; the adapter's selection is not cleared here.
        StringUtils.isCamera(folderName); //判断是否为相机
        adapter.setShowCamera(false);
        picture_title.setText(folderName);
        adapter.bindImagesData(images);
        folderWindow.dismiss();
    }

    /**
     * 查看按钮更新
     *
     * @param selectImages
     */
    @Override
    public void onChange(List<LocalMedia> selectImages) {
        changeImageNumber(selectImages);
    }

    /**
     * 查看大图
     *
     * @param position
     */
    @Override
    public void onPictureClick(LocalMedia media, int position) {
        // Uses the adapter's current list, so position indexes into the folder on screen.
        startPreview(adapter.getImages(), position);
    }

    /**
     * When isPictureType returns 1 for the item's type, the whole list is stored in
     * ImagesObservable, which onDestroy clears, and a toast is shown.
     */
    public void startPreview(List<LocalMedia> previewImages, int position) {
        String pictureType = previewImages.get(position).getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> previewSelectList = new ArrayList<>();
        if (PictureMimeType.isPictureType(pictureType) == 1) {
            List<LocalMedia> selectImages = adapter.getSelectedImages();
            ImagesObservable.getInstance().saveLocalMedia(previewImages);
            bundle.putSerializable("selectList", (Serializable) selectImages);
            bundle.putInt("position", position);
            ToastManage.s(mActivity, "就不让你预览，哈哈哈");
        }
    }

    /**
     * 更新图片选择数量
     *
     * @param selectImages
     */
    public void changeImageNumber(List<LocalMedia> selectImages) {
        if (selectImages.size() > 0) {
            String pictureType = selectImages.get(0).getPictureType();
        }
        // Any selection enables and marks the done and preview views. With numComplete the label
        // becomes the count of max, so 3 selected shows 3 and 9.
        boolean enable = selectImages.size() != 0;
        if (enable) {
            id_ll_ok.setEnabled(true);
            picture_id_preview.setEnabled(true);
            picture_id_preview.setSelected(true);
            picture_tv_ok.setSelected(true);
            if (numComplete) {
                picture_tv_ok.setText(getString(R.string.pic_done_front_num, selectImages.size(), mMaxSelectNum));
            } else {
                // The badge animation plays unless the 2774 event set anim; anim is reset after
                // one use.
                if (!anim) {
                    picture_tv_img_num.startAnimation(animation);
                }
                picture_tv_img_num.setVisibility(View.VISIBLE);
                picture_tv_img_num.setText(String.valueOf(selectImages.size()));
                picture_tv_ok.setText(getString(R.string.pic_upload));
                anim = false;
            }
        } else {
            // An empty selection disables both views and resets the label to its zero form.
            id_ll_ok.setEnabled(false);
            picture_id_preview.setEnabled(false);
            picture_id_preview.setSelected(false);
            picture_tv_ok.setSelected(false);
            if (numComplete) {
                picture_tv_ok.setText(getString(R.string.pic_done_front_num, 0, mMaxSelectNum));
            } else {
                picture_tv_img_num.setVisibility(View.INVISIBLE);
                picture_tv_ok.setText(getString(R.string.picture_please_select));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearSelectedImage(EventbusBean eventbus) {
        // Reacts only when msg equals this class's name. It redraws each selected cell by its
        // stored position, then clears the list returned by getSelectedImages and refreshes the
        // labels.
        if (eventbus != null && getClass().getName().equals(eventbus.msg)) {
            // 这里单独用过一个路由过滤，接收到通知后让其刷新数据
            if (adapter != null) {
                List<LocalMedia> selectImages = adapter.getSelectedImages();
                if (selectImages != null && selectImages.size() > 0) {
                    for (int j = 0; j < selectImages.size(); j++) {
                        int position = selectImages.get(j).getPosition();
                        adapter.notifyItemChanged(position);
                    }
                    selectImages.clear();
                    changeImageNumber(selectImages);
                }
            }
        }
    }

    /**
     * Field initializers run before initView, so the done label already sees 9 when isNumComplete
     * first runs.
     */
    private int mMaxSelectNum = 9;
    @Override
    public void onDestroy() {
        // Unregisters from RxBus, drops the list startPreview stored in ImagesObservable and
        // cancels the badge animation.
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        ImagesObservable.getInstance().clearLocalMedia();
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }
}
