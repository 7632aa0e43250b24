/*
 * Shows the signed-in user's balance and storage quota and leads to the bill, buy-space and
 * withdraw screens. onInitData reads the stored user id and, when one exists, loads the user info
 * that fills the balance, quota bar, quota text and percentage. The withdraw screen is started for
 * a result with request code 201. When it returns, onActivityResult reloads the user info so the
 * balance shown stays current.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;

import java.text.DecimalFormat;

public class AccountActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mBill;
    @InjectView(R.id.money)
    TextView mMoney;
    @InjectView(R.id.pb_space)
    ProgressBar mPbSpace;
    @InjectView(R.id.space)
    TextView mSpace;
    @InjectView(R.id.space_percent)
    TextView mSpacePercent;
    /**
     * Read in onInitData; getUserInfo uses it, so a reload is only meaningful once it has been
     * set.
     */
    private String userId;
    private UserManager userManager = new UserManagerImpl();
    /**
     * Set only after user info loads; a withdraw tapped before that passes null as the account.
     */
    private String mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("我的账户");
        mBill.setText("账单");
    }

    /**
     * All four buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.left_btn, R.id.buy, R.id.right_btn, R.id.withdraw})
    public void finishAty(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.buy:
                UIKit.open(this, BuySpaceActivity.class);
                break;
            case R.id.right_btn:
                UIKit.open(this, BillActivity.class);
                break;
            case R.id.withdraw:
                Intent intent = new Intent(AccountActivity.this, WithdrawActivity.class);
                Bundle bundle = new Bundle();
                // Passes the balance exactly as displayed, so it is the last loaded value, or the
                // layout's text if nothing has loaded yet.
                bundle.putString("balance", mMoney.getText().toString());
                bundle.putString("account", mAccount);
                intent.putExtras(bundle);
                // The request code 201 is matched in onActivityResult to trigger a reload.
                startActivityForResult(intent, 201);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this, "userId");
        // With no stored user id nothing is requested, and the views keep their layout text.
        if (userId == null) return;
        getUserInfo();
    }

    private void getUserInfo() {
        userManager.getUserInfo(userId, new SubscriberAdapter<Result<UserInfo>>() {
            @Override
            public void success(Result<UserInfo> data) {
                super.success(data);
                UserInfo userInfo = data.getData();
                if (userInfo == null) return;
                mMoney.setText(StrKit.valueOf(userInfo.getMoney()));
                // The bar's maximum is the total quota and its progress the remaining quota; the
                // text for remaining 25 of total 200 reads "25/200".
                mPbSpace.setMax(userInfo.getTotalDegree());
                mPbSpace.setProgress(userInfo.getResidueDegree());
                mSpace.setText(userInfo.getResidueDegree() + "/" + userInfo.getTotalDegree());
                // The guard avoids dividing by zero when no quota is set.
                if (userInfo.getTotalDegree() > 0) {
                    // For remaining 25 of total 200 this gives 12.5, which the "#0.0" pattern
                    // formats as "12.5", shown as "12.5%".
                    double percent = (double) userInfo.getResidueDegree() / (double) userInfo.getTotalDegree() * 100;
                    DecimalFormat df = new DecimalFormat("#0.0");
                    String result = df.format(percent);
                    mSpacePercent.setText(result.concat("%"));
                } else {
                    // This branch shows "0%" with no decimal, unlike the formatted branch.
                    mSpacePercent.setText("0%");
                }
                mAccount = userInfo.getAccount();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 201 whatever the result code, so the balance refreshes even
        // when the withdrawal was cancelled.
        if (requestCode == 201) {
            getUserInfo();
        }
    }
}
