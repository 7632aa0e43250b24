/*
 * Shows the storage-space options that can be bought as a grid of check boxes, and starts a JPay
 * WXPAY payment for the chosen one. onInitData reads the stored user id and fetches the options
 * into mListDatas, with the first option preselected. Tapping a cell makes that option the only
 * checked one. The ok button finds the checked option, asks the server for payment parameters,
 * then hands them to JPay and closes the screen on success. Selection lives in each MemberType's
 * checked flag, which the adapter, the click handlers and the payment step all read.
 */
package com.cloud.photography.app.activity.user;

import android.app.Activity;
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
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jpay.JPay;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 购买空间
 */
public class BuySpaceActivity extends BaseActivity {
    @InjectView(R.id.gridview)
    GridViewWithHeaderAndFooter mGridView;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * Renders mListDatas. Every change to the list or its checked flags is followed by replaceAll
     * so the grid redraws.
     */
    QuickAdapter<MemberType> mListAdapter;
    UserManager mUserManager=new UserManagerImpl();
    List<MemberType> mListDatas=new ArrayList<>();
    /**
     * Holds 0 when no user id is stored.
     */
    private int mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_space);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("空间扩容");
        // Each cell's check box takes its text from the option's name and its checked state from
        // the option's flag, so the model drives what is shown.
        mListAdapter=new QuickAdapter<MemberType>(this,R.layout.item_member_type) {
            @Override
            protected void convert(BaseAdapterHelper helper, MemberType item) {
                CheckBox checkBox= helper.getView(R.id.cb_member_type);
                checkBox.setText(StrKit.valueOf(item.getName()));
                checkBox.setChecked(item.isChecked());
            }
        };
        mGridView.setAdapter(mListAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count (for example a footer cell of the grid)
                // have no option behind them and are ignored.
                if(position >= mListAdapter.getCount()){
                    return;
                }
                // The adapter was filled from this same list, so grid positions index mListDatas
                // directly.
                MemberType memberType=mListDatas.get(position);
                // Clearing every flag before setting one keeps at most one option checked.
                for(MemberType m:mListDatas){
                    m.setChecked(false);
                }
                memberType.setChecked(true);
                mListAdapter.replaceAll(mListDatas);
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        String userIdStr=AbSharedUtil.getString(this,"userId");
        // A blank id gives 0; any other stored value must be a decimal integer, or parseInt throws
        // NumberFormatException.
        mUserId= StrKit.isBlank(userIdStr)? 0 :Integer.parseInt(userIdStr);
        getMemory();
    }

    private void getMemory() {
        mUserManager.getMemory(mUserId, new SubscriberAdapter<ResultList<MemberType>>(){
            @Override
            public void success(ResultList<MemberType> result) {
                super.success(result);
                mListDatas.clear();
                mListDatas.addAll(result.getData());
                // Preselecting the first option lets ok work without a tap. An empty result leaves
                // nothing checked, so ok then shows the prompt instead of paying.
                if(mListDatas.size()>0){
                    mListDatas.get(0).setChecked(true);
                }
                mListAdapter.replaceAll(mListDatas);
            }
        });
    }
    @OnClick({
            R.id.ok
    })
    public void finishAty(View view){
        if(view.getId()==R.id.ok){
            // Takes the first checked option. The grid's click handler keeps at most one option
            // checked.
            MemberType memberType=null;
            for(MemberType m:mListDatas){
                if(m.isChecked()){
                    memberType=m;
                    break;
                }
            }
            if(memberType==null){
                SmartToast.show("请选择空间大小");
                return;
            }
            pay(memberType);
        }
    }

    /**
     *  支付
     * @param memberType
     */
    private void pay(MemberType memberType) {
        // The fee sent is the constant 100 for every option; only the body, taken from the
        // option's level, differs.
        Integer fee=100;
        String body=memberType.getLevel();
        mUserManager.getWxPayParams(mUserId, fee, body, new SubscriberAdapter<Result>(){
            @Override
            public void success(Result result) {
                super.success(result);
                // The string form of the response data is passed unchanged to JPay as its payment
                // parameters.
                doPay(result.getData().toString());
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    private void doPay(String params) {
        // Captured because inside the anonymous listener `this` is the listener, not the activity.
        final Activity mContext=this;
        JPay.getIntance(this).toPay(JPay.PayMode.WXPAY,params,new JPay.JPayListener(){
            @Override
            public void onPaySuccess() {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                // Only a successful payment closes the screen; on error or cancel it stays open so
                // the user can try again.
                finish();
            }
            @Override
            public void onPayError(int error_code, String message) {
                Toast.makeText(mContext, "支付失败>"+error_code+" "+message, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onPayCancel() {
                Toast.makeText(mContext, "取消了支付", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onUUPay(String dataOrg, String sign, String mode) {
            }
        });
    }
}
