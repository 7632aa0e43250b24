/*
 * Shows the balance and a grid of fixed withdrawal amounts, lets the user check exactly one, and
 * submits that amount as a withdrawal request. onCreate inflates and binds the views. onInitView
 * builds the adapter and the single-choice click handling. onInitData fills the list and calls
 * replaceAll on mListAdapter, so it needs onInitView to have run first. The checked flag on each
 * MemberType in mListDatas is the shared selection state: the grid renders it, item taps rewrite
 * it, and the confirm button reads it.
 */
package com.cloud.photography.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.MemberType;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mHistory;
    @InjectView(R.id.balance)
    TextView mBalance;
    @InjectView(R.id.gridview)
    GridViewWithHeaderAndFooter mGridView;

    /**
     * The adapter is given the same MemberType objects held in mListDatas, so changing a flag and
     * calling replaceAll redraws the selection.
     */
    QuickAdapter<MemberType> mListAdapter;
    UserManager mUserManager = new UserManagerImpl();
    List<MemberType> mListDatas = new ArrayList<>();
    /**
     * 0 means no stored user id. The confirm button then does nothing.
     */
    private int mUserId;
    private String mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("提现");
        mHistory.setText("提现\n记录");
        // Each cell is a CheckBox whose checked state is copied from item.isChecked on every bind,
        // so the model, not the widget, owns the selection.
        mListAdapter = new QuickAdapter<MemberType>(this, R.layout.item_member_type) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MemberType item) {
                CheckBox checkBox = helper.getView(R.id.cb_member_type);
                checkBox.setText(StrKit.valueOf(item.getName()));
                checkBox.setChecked(item.isChecked());
            }
        };
        mGridView.setAdapter(mListAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter count have no MemberType behind them. Without
                // this guard, mListDatas.get would throw IndexOutOfBoundsException.
                if (position >= mListAdapter.getCount()) {
                    return;
                }

                MemberType item = mListDatas.get(position);
                // All flags are cleared before one is set, so exactly one amount stays checked.
                // Tapping the already checked amount leaves it checked.
                for (MemberType type : mListDatas) {
                    type.setChecked(false);
                }

                item.setChecked(true);
                mListAdapter.replaceAll(mListDatas);
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();

        String userId = AbSharedUtil.getString(this, "userId");
        // A missing or blank id gives 0. A stored value that is not a number makes parseInt throw
        // NumberFormatException.
        mUserId = StrKit.isBlank(userId) ? 0 : Integer.parseInt(userId);

        // Without extras, the balance text keeps its layout value and mAccount stays null, which
        // makes confirm do nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String balance = bundle.getString("balance");
            if (!StrKit.isBlank(balance)) {
                mBalance.setText(StrKit.valueOf(balance));
            }

            mAccount = bundle.getString("account");
        }

        // The name string is both the cell label and the amount sent to applyWithdraw. For
        // example, "3500" is shown and sent as-is.
        List<MemberType> amounts = new ArrayList<>();
        MemberType type3000 = new MemberType();
        type3000.setName("3000");
        amounts.add(type3000);

        MemberType type3500 = new MemberType();
        type3500.setName("3500");
        amounts.add(type3500);

        MemberType type4000 = new MemberType();
        type4000.setName("4000");
        amounts.add(type4000);

        MemberType type4500 = new MemberType();
        type4500.setName("4500");
        amounts.add(type4500);

        MemberType type5000 = new MemberType();
        type5000.setName("5000");
        amounts.add(type5000);

        MemberType type6000 = new MemberType();
        type6000.setName("6000");
        amounts.add(type6000);

        mListDatas.clear();
        mListDatas.addAll(amounts);

        // Preselecting the first amount means confirm finds a checked item whenever the list is
        // non-empty.
        if (mListDatas.size() > 0) {
            mListDatas.get(0).setChecked(true);
        }

        mListAdapter.replaceAll(mListDatas);
    }

    @OnClick({R.id.right_btn, R.id.left_btn, R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:
                UIKit.open(this, WithdrawRecordActivity.class);
                break;
            case R.id.ok:
                // Without a user id or an account, the tap is ignored with no message.
                if (mUserId == 0 || StrKit.isBlank(mAccount)) {
                    return;
                }

                // The first checked item is taken; the grid's click handler keeps at most one
                // checked.
                MemberType checked = null;
                for (MemberType type : mListDatas) {
                    if (type.isChecked()) {
                        checked = type;
                        break;
                    }
                }

                if (checked == null) {
                    SmartToast.show("请选择提现金额");
                    return;
                }

                withdraw(checked);
                break;
        }
    }

    /**
     * Sends the chosen name as the amount. On success, the server's message is shown as a long
     * toast. Only success is overridden, so failures get SubscriberAdapter's own handling.
     */
    private void withdraw(MemberType type) {
        mUserManager.applyWithdraw(mUserId, mAccount, type.getName(), new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                SmartToast.showLong(StrKit.valueOf(result.getMsg()));
            }
        });
    }
}
