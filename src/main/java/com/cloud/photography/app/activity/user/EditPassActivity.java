/*
 * Screen for setting a new password by phone number, SMS captcha and new password. onCreate
 * inflates the layout, binds the views, creates the captcha countdown and strips spaces from the
 * password as it is typed. onInitView fills in and locks the phone number when a "tel" extra is
 * passed; otherwise it switches the title. sendCaptcha and updateUserPass both go through the one
 * UserManager: the first starts the countdown when the request begins, and the second is reached
 * only through edit's checks and closes the screen on success.
 */
package com.cloud.photography.app.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.CountDown;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.coder.zzq.smartshow.toast.SmartToast;

public class EditPassActivity extends BaseActivity {


    @InjectView(R.id.title)
    TextView        mTitle;
    @InjectView(R.id.cellphone)
    EditText        mCellPhone;
    @InjectView(R.id.captcha)
    EditText        mCaptcha;
    @InjectView(R.id.password)
    EditText        mPassWord;
    @InjectView(R.id.send_captcha)
    TextView        send_captcha;

    /**
     * One manager instance per screen, shared by the captcha request and the password update.
     */
    UserManager     mUserManager = new UserManagerImpl();
    /**
     * Stays null until onCreate has run, because it needs the bound send_captcha view.
     */
    CountDown       mCountDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pass);
        // Injection must come before the CountDown and the watcher below, since both use fields it
        // fills.
        ButterKnife.inject(this);
        // The countdown is bound to the send button; it runs 180 seconds in steps of one
        // second, so a captcha can be re-requested only after it runs out.
        mCountDown = new CountDown(send_captcha,180,1);
        //disable_blank 禁止空格
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first space is removed; the edit fires the watcher again until no space is
                // left, so a pasted password keeps every other character.
                if (s.toString().contains(" ")){
                    s.delete(s.toString().indexOf(" "),s.toString().indexOf(" ")+1);
                }
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("修改密码");
        // With no extras, tel stays null and the title keeps the "forgot password" branch below.
        Bundle bundle = getIntent().getExtras();
        String tel = null;
        if (bundle != null) {
            tel = bundle.getString("tel", "");
        }
        if (!StrKit.isBlank(tel)){
            mCellPhone.setText(tel);
            // A passed-in number is shown but cannot be focused, so the user changes the password
            // only for that number.
            mCellPhone.setFocusable(false);
        }else{
            mTitle.setText("忘记密码");
        }
    }

    @OnClick(R.id.send_captcha)
    void sendCaptcha(){
        // StrKit.isBlank treats all-space input as blank; the request sends the trimmed number.
        if (StrKit.isBlank(mCellPhone.getText().toString())){
            SmartToast.show("请输入手机号");
            return;
        }else{
            // onStart runs when the request begins, so the countdown starts before any reply
            // arrives and runs even if the request then fails.
            mUserManager.getCaptcha(mCellPhone.getText().toString().trim(), new SubscriberAdapter<Result<UserInfo>>() {
                @Override
                public void success(Result<UserInfo> result) {
                    super.success(result);
                    // On success only the server's message is shown; the captcha itself is typed
                    // in by the user.
                    SmartToast.show(result.getMsg());
                }

                @Override
                public void onStart() {
                    mCountDown.start();
                }
            });
        }
    }



    @OnClick(R.id.password_visibility)
    void togglePassword(ViewSwitcher viewSwitcher) {
        // showNext moves between the switcher's two children, so the displayed index says which
        // state is now on: from child 0 a tap shows child 1 and the text appears in plain form;
        // the next tap returns to 0 and masks it again.
        viewSwitcher.showNext();
        if (viewSwitcher.getDisplayedChild() == 0) {
            mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the caret, so it is put back at the end of
        // the text.
        Selection.setSelection(mPassWord.getText(), mPassWord.length());
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }


    @OnClick(R.id.reset_password)
    void edit() {
        // The checks run in the order the fields appear, and the first failure shows its toast and
        // stops; the captcha is checked last.
        if (StrKit.isBlank(mCellPhone.getText().toString().trim())) {
            SmartToast.show("手机号码不能为空");
            return;
        }
        if (StrKit.isBlank(mPassWord.getText().toString().trim())) {
            SmartToast.show("密码不能为空");
            return;
        }
        // Since the watcher removes every space, the raw length equals the trimmed length.
        // Example: "abc12" has length 5 and is rejected, "abc123" (6) passes, and 19 characters
        // are rejected by the next check.
        if (mPassWord.length() < 6) {
            SmartToast.show("密码不能少于6位");
            return;
        }
        if(mPassWord.length()>18){
            SmartToast.show("密码不能超过18位");
            return;
        }
        if (StrKit.isBlank(mCaptcha.getText().toString().trim())) {
            SmartToast.show("请输入验证码");
            return;
        }
        updateUserPass();

    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }


    void updateUserPass() {
        // The password and the captcha are sent trimmed, as they were checked.
        mUserManager.updateUserPass(mCellPhone.getText().toString().trim(), mPassWord.getText().toString().trim(), mCaptcha.getText().toString().trim(), new SubscriberAdapter<Result<UserInfo>>() {
            @Override
            public void success(Result<UserInfo> result) {
                super.success(result);
                Toaster.showShort(EditPassActivity.this, result.getMsg());
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SmartToast.show("修改失败");

            }

        });
    }

}
