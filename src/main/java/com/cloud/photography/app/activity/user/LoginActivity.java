/*
 * A login screen that reads a phone number and password, checks input, and signs the user in
 * through UserManager. Views are bound by ButterKnife.inject in onCreate, so the fields are null
 * before that call. login guards the request and hands off to submit. On success, submit stores
 * the user id under "userId" in shared preferences, marks the app context as logged in, saves the
 * user info and opens the main screen. The other handlers open the register screen, the user
 * agreement in a web view, or the password edit screen.
 */
package com.cloud.photography.app.activity.user;

import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.main.MainActivity;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;

public class LoginActivity extends BaseActivity{

    @InjectView(R.id.cellphone)
    EditText mCellPhone;
    @InjectView(R.id.password)
    EditText mPassword;
    UserManager mUserManager = new UserManagerImpl();
    @InjectView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // inject must follow setContentView, because it finds the views in the layout just
        // inflated.
        ButterKnife.inject(this);

    }

    @Override
    protected void onInitView() {
        super.onInitView();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    /**
     * showNext flips the switcher. Child 0 then means the password is masked, and any other child
     * shows plain text; for example, going from child 0 to child 1 reveals the password. The
     * cursor is then moved to the end of the text after the mode change.
     */
    @OnClick(R.id.password_visibility)
    void togglePassword(ViewSwitcher toggle) {
        toggle.showNext();

        if (toggle.getDisplayedChild() == 0) {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        Selection.setSelection(mPassword.getText(), mPassword.length());
    }

    /**
     * The checks run in order: agreement, then phone, then password. The first one that fails
     * shows its toast and returns, so submit runs only when the box is ticked and both trimmed
     * fields are non-blank.
     */
    @OnClick(R.id.do_login)
    void login() {
        if (!cb_agreement.isChecked()) {
            SmartToast.show("请阅读并同意魔镜云摄影用户协议");
            return;
        }
        if (StrKit.isBlank(mCellPhone.getText().toString().trim())) {
            SmartToast.show("请输入手机号");
            return;
        }
        if (StrKit.isBlank(mPassword.getText().toString().trim())) {
            SmartToast.show("请输入密码");
            return;
        }
        submit();

    }

    @OnClick({R.id.to_register, R.id.user_agreement})
    void toRegister(View v){
        // Both bound views share this handler, so the id picks the target. to_register opens
        // RegisterActivity, and user_agreement opens the agreement page through WebViewActivity
        // with its url passed in the bundle.
        switch (v.getId()) {
            case R.id.to_register:
                UIKit.open(this, RegisterActivity.class);
                break;
            case R.id.user_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://h5.agreement-host.example/appUserAgreement.html");
                UIKit.open(this, WebViewActivity.class,bundle);
                break;
        }

    }

    @OnClick(R.id.forget_password)
    void editPass(){
        UIKit.open(this,EditPassActivity.class);
    }

    /**
     * Sends the trimmed phone and password, the same trimmed values that login checked, and
     * handles the reply in the subscriber below.
     */
    void submit(){
        mUserManager.login(mCellPhone.getText().toString().trim(), mPassword.getText().toString().trim(),new  SubscriberAdapter<Result<UserInfo>>(){
            @Override
            public void success(Result<UserInfo> result) {
                super.success(result);
                UserInfo userInfo = result.getData();
                // A successful response whose data is null counts as a failed login, and nothing
                // is stored.
                if (userInfo == null) {
                    SmartToast.show("登录失败");
                    return;
                }
                SmartToast.show("登录成功");
                // The id is stored as a string under "userId". MyServiceActivity reads this key to
                // load the user's packages.
                AbSharedUtil.putString(LoginActivity.this, "userId", String.valueOf(userInfo.getId()));
                appContext.login();
                // The id is stored and the app context marked logged in before the main screen
                // opens, so the screen sees the logged-in state.
                userInfo.saveOrUpdate();
                Bundle bundle = new Bundle();
                bundle.putString("userId", String.valueOf(userInfo.getId()));
                bundle.putBoolean("isFromeLogin", true);
                // true: the login screen closes once the main screen has started.
                UIKit.open(LoginActivity.this, MainActivity.class, bundle, true);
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
}
