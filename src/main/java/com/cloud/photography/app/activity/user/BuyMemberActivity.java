/*
 * Lets the user pick a membership type from a grid, shows its price and features, and starts a
 * WeChat payment for it. onInitData reads the stored user id and getMemberType fills mListDatas,
 * checking the first type so that a selection exists. A grid tap moves the single checked flag and
 * refreshes the price and feature texts. The confirm button finds the checked type, asks for an
 * optional inviter phone number, then pay fetches payment parameters from the server and doPay
 * hands them to JPay, closing the page on success.
 */
package com.cloud.photography.app.activity.user;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.MemberType;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.InputTextDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jpay.JPay;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：购买会员
 */
public class BuyMemberActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.gridview)
    GridViewWithHeaderAndFooter mGridView;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.old_money)
    TextView oldPrice;
    @InjectView(R.id.banner)
    TextView mBanner;
    @InjectView(R.id.video)
    TextView mVideo;
    @InjectView(R.id.ads)
    TextView mAds;
    @InjectView(R.id.active_num)
    TextView mActiveNum;
    @InjectView(R.id.sub_account)
    TextView mSubAccount;
    QuickAdapter<MemberType> mListAdapter;
    UserManager mUserManager = new UserManagerImpl();
    /**
     * The isChecked flags on these items are the selection state; the adapter only draws them.
     */
    List<MemberType> mListDatas = new ArrayList<>();
    private String mUserId;
    /**
     * Built on first use and reused for later confirms.
     */
    private InputTextDialog mInputTextDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_member);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("购买会员");

        // Each checkbox only mirrors the item's checked flag; selection changes come from the grid
        // item click.
        mListAdapter = new QuickAdapter<MemberType>(this, R.layout.item_member_type) {
            protected void convert(BaseAdapterHelper helper, final MemberType item) {
                CheckBox checkBox = helper.getView(R.id.cb_member_type);
                checkBox.setText(StrKit.valueOf(item.getMemberInfo()));
                checkBox.setChecked(item.isChecked());

            }
        };
        mGridView.setAdapter(mListAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps at positions past the adapter's last row, so mListDatas.get cannot
                // go out of range.
                if (position >= mListAdapter.getCount()) {
                    return;
                }
                MemberType type = mListDatas.get(position);
                // Every flag is cleared before one is set, so at most one type is checked at a
                // time.
                for (MemberType item : mListDatas) {
                    item.setChecked(false);
                }
                type.setChecked(true);
                mListAdapter.replaceAll(mListDatas);
                money.setText(StrKit.valueOf(type.getMemberInfo()));
                oldPrice.setText(StrKit.valueOf(type.getOldPrice()));
                showMemberDetail(type);
            }
        });

        // 设置中划线并加清晰
        oldPrice.getPaint().setAntiAlias(true);
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void showMemberDetail(MemberType type) {
        // A value of 0 shows as not supported, and any other value as supported.
        mBanner.setText(type.getAdvertising() == 0 ? "不支持" : "支持");
        mVideo.setText(type.getVideo() == 0 ? "不支持" : "支持");
        mAds.setText(type.getCancelAdvertising() == 0 ? "不支持" : "支持");
        mActiveNum.setText(StrKit.valueOf(type.getDegree()));
        mSubAccount.setText(StrKit.valueOf(type.getSonAccount()));
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        mUserId = AbSharedUtil.getString(this, "userId");
        // Without a stored user id no types are loaded, and the grid stays empty.
        if (mUserId == null) {
            return;
        }
        getMemberType();
    }

    private void getMemberType() {
        mUserManager.getMemberType(mUserId, new SubscriberAdapter<ResultList<MemberType>>() {
            @Override
            public void success(ResultList<MemberType> memberTypeResultList) {
                super.success(memberTypeResultList);
                // The list is replaced, not appended, and the first type is pre-checked; on an
                // empty response nothing is checked and confirm shows the choose-a-type toast.
                mListDatas.clear();
                mListDatas.addAll(memberTypeResultList.getData());
                if (mListDatas.size() > 0) {
                    mListDatas.get(0).setChecked(true);
                    money.setText(mListDatas.get(0).getMemberInfo());
                    oldPrice.setText(mListDatas.get(0).getOldPrice());
                    showMemberDetail(mListDatas.get(0));
                }
                mListAdapter.replaceAll(mListDatas);
            }
        });
    }

    @OnClick({R.id.left_btn, R.id.ok})
    public void finishAty(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.ok:
                MemberType type = null;
                // Takes the first checked item; the click handler and getMemberType leave at most
                // one checked, so it is the selection.
                for (MemberType temp : mListDatas) {
                    if (temp.isChecked()) {
                        type = temp;
                        break;
                    }
                }
                if (type == null) {
                    SmartToast.show("请选择会员类别");
                    return;
                }
                final MemberType finalType = type;
                inputRebateCode(finalType);
                break;
        }
    }

    /**
     * 弹出邀请人手机号输入框
     */
    private void inputRebateCode(final MemberType type) {
        // Allows at most 11 characters and clears the input each time it is shown.
        if (mInputTextDialog == null) {
            mInputTextDialog = new InputTextDialog()
                    .title("邀请人手机号（选填）")
                    .inputAtMost(11)
                    .clearInputPerShow(true)
                    .cancelBtn(null, R.color.black)
                    .cancelable(false);
        }
        // The confirm listener is set again on every call so that it captures the type chosen for
        // this confirm, not the first one.
        mInputTextDialog.confirmBtn("确定", new DialogBtnClickListener() {
            @Override
            public void onBtnClick(SmartDialog baseDialog, int id, Object param) {
                // Blank input passes because the number is optional; non-blank input must pass
                // isMobile, and on failure the dialog stays open.
                if (!StrKit.isBlank(param) && !StrKit.isMobile(param.toString())) {
                    SmartToast.show("手机号格式不正确");
                } else {
                    baseDialog.dismiss();
                    pay(type, StrKit.valueOf(param.toString()));
                }
            }
        });
        mInputTextDialog.showInActivity(this);
    }

    private void pay(MemberType type, String phoneNum) {
        // A blank stored id is sent as 0.
        int userId = StrKit.isBlank(mUserId) ? 0 : Integer.parseInt(mUserId);
        Integer productId = 200;
        String param;
        // The param is the type's level alone, or the level and the phone number joined by a
        // comma.
        if (StrKit.isBlank(phoneNum)) {
            param = type.getLevel();
        } else {
            param = type.getLevel() + "," + phoneNum;
        }
        mUserManager.getWxPayParams(userId, productId, param, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result stringResult) {
                super.success(stringResult);
                // The response data is turned into a string and handed to JPay as the payment
                // JSON.
                doPay(stringResult.getData().toString());
            }
        });
    }

    private void doPay(String json) {
        // Keeps the activity for the toasts shown inside the JPay callbacks.
        final Activity mContext = this;
        JPay.getIntance(this).toPay(JPay.PayMode.WXPAY, json, new JPay.JPayListener() {
            @Override
            public void onPaySuccess() {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                // Only a successful payment closes the page; errors and cancels leave it open to
                // try again.
                BuyMemberActivity.this.finish();
            }

            @Override
            public void onPayError(int error_code, String message) {
                Toast.makeText(mContext, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayCancel() {
                Toast.makeText(mContext, "取消了支付", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUUPay(String uppayReqDT, String state, String reason) {

            }
        });
    }
}
