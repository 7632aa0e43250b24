/*
 * Shows the details of one activity fetched by id and lets a logged-in user apply for a role in
 * it. onInitData reads the activeId and isSw extras and calls getActiveInfo, whose success
 * callback stores the result in mActive and fills the labels. The sign-up path runs signUp, then
 * getApplyIdentity, then showClickDialog, then applyActive, and each step reads mActive, which
 * signUp checks for null first. isSw selects business or wedding display and picks which EventBus
 * message is posted after a successful application, just before the screen finishes.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.user.LoginActivity;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Apply;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.dialog.ClickListDialog;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.NotificationDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @class IndexActiveDetailActivity 活动详情
 */


public class IndexActiveDetailActivity extends BaseActivity {

    @InjectView(R.id.active_name)
    TextView mActiveName;
    @InjectView(R.id.begin_date)
    TextView mBeginDate;
    @InjectView(R.id.end_date)
    TextView mEndDate;
    @InjectView(R.id.active_place)
    TextView mActivePlace;
    @InjectView(R.id.active_brief)
    TextView mActiveBrief;
    @InjectView(R.id.type_limit)
    TextView type_limit;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * Filled with getPhotographer(), while mLastLcount gets getCameraman(); likewise cameraPrice
     * takes getCameramanMoney() and photographerPrice takes getPhotographerMoney().
     */
    @InjectView(R.id.last_s_count)
    TextView mLastScount;
    @InjectView(R.id.last_l_count)
    TextView mLastLcount;
    @InjectView(R.id.last_x_count)
    TextView mLastXCount;
    @InjectView(R.id.last_j_count)
    TextView mLastJCount;
    @InjectView(R.id.camera_price)
    TextView cameraPrice;
    @InjectView(R.id.photographer_price)
    TextView photographerPrice;
    @InjectView(R.id.retoucher_price)
    TextView mRetoucherPrice;
    @InjectView(R.id.filmcutter_price)
    TextView mFilmcutterPrice;
    @InjectView(R.id.active_type)
    TextView mActiveType;
    @InjectView(R.id.place_bridegroom)
    TextView mPlaceBridegroom;
    @InjectView(R.id.place_bride)
    TextView mPlaceBride;
    /**
     * Rows holding the bridegroom and bride addresses; both are hidden when isSw is true.
     */
    @InjectView(R.id.ll_place_bridegroom)
    LinearLayout mLlPlaceBridegroom;
    @InjectView(R.id.ll_place_bride)
    LinearLayout mLlPlaceBride;
    @InjectView(R.id.linear)
    LinearLayout mLinear;
    /**
     * Null until getActiveInfo succeeds; signUp and every later step of the sign-up path read it.
     */
    private Active mActive;
    private ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * Stays 0 when the extra is missing, and that 0 is still sent in the detail request.
     */
    int activeId = 0;
    /**
     * From the "isSw" extra, default false; true means the business version, with no address rows
     * and the apply_active_sw event.
     */
    private boolean isSw;
    /**
     * Read from shared preferences by applyActive, which parses it as an int, so the stored value
     * has to be a number string.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_active_detail);
        // Must follow setContentView, since injection looks the ids up in the inflated layout.
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("活动详情");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is requested, mActive stays null and a sign-up tap only shows the
        // retry toast.
        if (extras != null) {
            activeId = extras.getInt("activeId", 0);
            isSw = extras.getBoolean("isSw", false);
            getActiveInfo();
        }
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    private void getActiveInfo() {
        // Only success is overridden here, so any other outcome is left to SubscriberAdapter and
        // the labels keep their layout text.
        mActiveManager.getActiveInfoSignUp(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> result) {
                super.success(result);
                mActive = result.getData();
                mActiveName.setText(mActive.getName());
                // Site and address are joined with no separator.
                mActivePlace.setText(mActive.getSite()+mActive.getAddress());
                // The business version hides both address rows and labels the type 商务版; otherwise
                // the two addresses are filled in and the type reads 婚礼版.
                if (isSw) {
                    mLlPlaceBridegroom.setVisibility(View.GONE);
                    mLlPlaceBride.setVisibility(View.GONE);
                    mActiveType.setText("商务版");
                }else {
                    mPlaceBridegroom.setText(mActive.getBridegroomAddress());
                    mPlaceBride.setText(mActive.getBrideAddress());
                    mActiveType.setText("婚礼版");
                }

                mBeginDate.setText(mActive.getStartTime());
                mEndDate.setText(mActive.getEndTime());
                mActiveBrief.setText(mActive.getActivityBrief());
                type_limit.setText(mActive.getActivityRequire());
                mLastScount.setText(String.valueOf(mActive.getPhotographer()));
                mLastLcount.setText(String.valueOf(mActive.getCameraman()));
                mLastXCount.setText(String.valueOf(mActive.getRetoucher()));
                mLastJCount.setText(String.valueOf(mActive.getFilmCutter()));
                // Each price is shown only when it is not blank, with 元/人 appended: "200" becomes
                // "200元/人"; a blank price leaves the label's layout text.
                if (!StrKit.isBlank(mActive.getCameramanMoney())) {
                    cameraPrice.setText(String.valueOf(mActive.getCameramanMoney()) + "元/人");
                }
                if (!StrKit.isBlank(mActive.getPhotographerMoney())) {
                    photographerPrice.setText(String.valueOf(mActive.getPhotographerMoney()) + "元/人");
                }
                if (!StrKit.isBlank(mActive.getRetoucherMoney())) {
                    mRetoucherPrice.setText(String.valueOf(mActive.getRetoucherMoney()) + "元/人");
                }
                if (!StrKit.isBlank(mActive.getFilmCutterMoney())) {
                    mFilmcutterPrice.setText(String.valueOf(mActive.getFilmCutterMoney()) + "元/人");
                }

            }
        });
    }

    @OnClick(R.id.sign_up)
    public void signUp() {
        // Catches a tap made before the details have loaded.
        if (mActive == null) {
            SmartToast.show("未获取到活动信息，请退出重试");
        } else {
            getApplyIdentity();
        }
    }

    private void getApplyIdentity() {
        // Only a missing userId counts as logged out; then the login dialog is shown and no role
        // request is made.
        if (AbSharedUtil.getString(this,"userId")==null){//未登录
            showLoginDialog();
        }else{//已登录
            // Fetches the roles this user can apply for in the activity and offers them as a pick
            // list.
            mActiveManager.getApplyIdentity(mActive.getId(), new SubscriberAdapter<ResultList<Apply>>() {
                @Override
                public void success(ResultList<Apply> results) {
                    super.success(results);
                        showClickDialog(results.getData());
                }
            });
        }

    }

    private void showClickDialog(List<Apply> data) {
        // The items are the Apply objects themselves, so the click hands back the chosen Apply,
        // whose id applyActive sends.
        new ClickListDialog()
                .title("选择要参与的职位")
                .items(data)
                .itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog dialog, int position, Object item) {
                        dialog.dismiss();
                        applyActive(mActive, (Apply)item);
                    }
                }).showInActivity(this);
    }

    private void applyActive(Active active,final Apply apply) {
        userId = AbSharedUtil.getString(this, "userId");
        // Sends the activity id, the numeric user id, the role id and a fixed 1; Integer.parseInt
        // throws if the stored userId is not a number.
        mActiveManager.applyActive(active.getId(), Integer.parseInt(userId), apply.getId(), 1, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                // The dialog is not cancelable, so confirming is the only way out; it posts
                // apply_active_sw or apply_active_hl on the default EventBus and then finishes
                // this screen.
                new NotificationDialog()
                        .message("已报名，正在确认中")
                        .confirmBtn(null, new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object data) {
                                dialog.dismiss();
                                String msg = isSw ? "apply_active_sw" : "apply_active_hl";
                                EventBus.getDefault().post(msg);
                                finish();
                            }
                        }).cancelable(false).showInActivity(IndexActiveDetailActivity.this);
            }
        });

    }

    private void showCommonDialog(Active active) {
        userId = AbSharedUtil.getString(this, "userId");

        new EnsureDialog()
                .message("您确定要报名加入该活动吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object data) {
                        dialog.dismiss();

                    }
                }).cancelBtn(null, R.color.black).showInActivity(this);
    }

    //显示登录对话框
    private void showLoginDialog() {
        // Not cancelable, so the user must choose confirm, which opens LoginActivity, or the
        // cancel button.
        new EnsureDialog()
                .message("您还没有登录，确认去登录吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object data) {
                        dialog.dismiss();
                        UIKit.open(IndexActiveDetailActivity.this, LoginActivity.class, false);
                    }
                }).cancelBtn(null, R.color.black).cancelable(false).showInActivity(this);
    }
}
