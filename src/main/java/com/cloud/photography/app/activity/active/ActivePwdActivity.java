/*
 * Shows and changes an event's password. onInitData reads activeId from the intent and fetches the
 * event, filling the password field with its current value. The modify button checks the entered
 * text and sends it to ActiveManager.updateActive, which confirms with a toast.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.toast.SmartToast;

/**
 * 功能：修改活动密码
 */
public class ActivePwdActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.password)
    EditText mPassword;
    /**
     * Stays 0 when the intent has no extras, in which case no fetch is made.
     */
    private int activeId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_pwd);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("活动密码");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
            getActiveInfo();
        }
    }

    private void getActiveInfo() {
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> activeResult) {
                super.success(activeResult);
                Active active = activeResult.getData();
                mPassword.setText(StrKit.valueOf(active.getPassword()));
                // Moves the cursor to the end of the loaded password so typing continues after it.
                Selection.setSelection(mPassword.getText(), mPassword.length());
            }
        });
    }

    @OnClick(R.id.left_btn)
    public void finishAty() {
        finish();
    }

    @OnClick(R.id.modify_pass)
    public void onViewClicked() {
        // A blank value is allowed, but a non-blank one must be at least 6 characters long: "123"
        // is rejected, while an empty field passes.
        if (!StrKit.isBlank(mPassword.getText().toString()) && mPassword.length() < 6) {
            SmartToast.show("请输入6位数字密码");
            return;
        }
        // A blank field is sent as a single space, so clearing the field still issues an update.
        modifyPwd(StrKit.isBlank(mPassword.getText().toString()) ? " " : StrKit.valueOf(mPassword.getText().toString()));
    }

    private void modifyPwd(String pwd) {
        mActiveManager.updateActive(activeId, pwd, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> result) {
                super.success(result);
                SmartToast.show("修改成功");
            }
        });
    }
}
