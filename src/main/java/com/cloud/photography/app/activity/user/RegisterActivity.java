/*
 * Registration screen: it collects a phone number, a captcha, a password and a role, checks them
 * locally, and sends them through the user manager. The captcha request is gated on the phone
 * number and starts a 180-second countdown on the send button. The role comes back from
 * UserRoleActivity through onActivityResult under request code 100. doRegister runs its checks in
 * a fixed order and stops at the first failure with a toast. Only when every check passes does
 * register() send the data.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.kit.CountDown;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;

public class RegisterActivity extends BaseActivity
{
    /**
     * Stays null until UserRoleActivity returns a role; doRegister() refuses to register while it is
     * null.
     */
    private UserRole mRole;
    /**
     * doRegister stops here first if this box is unchecked.
     */
    @InjectView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @InjectView(R.id.cellphone)
    EditText mCellPhone;
    @InjectView(R.id.password)
    EditText mPassword;
    @InjectView(R.id.captcha)
    EditText captcha;
    @InjectView(R.id.send_captcha)
    TextView send_captcha;
    @InjectView(R.id.user_role)
    TextView userRole;
    CountDown mCountDown;
    UserManager mUserManager = new UserManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // This has to run before the CountDown and the text watcher are built, because both use
        // fields that inject assigns.
        ButterKnife.inject(this);
        // The countdown drives the send_captcha label: 180 seconds in steps of one second.
        // onDestroy cancels it.
        mCountDown = new CountDown(send_captcha, 180L, 1L);
        mPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Whenever the text contains a space, that space is removed. A space typed or
                // pasted anywhere is therefore dropped as soon as it is entered.
                String text = s.toString();
                if (text.contains(" "))
                {
                    s.delete(text.indexOf(" "), text.indexOf(" ") + 1);
                }
            }
        });
    }


    /**
     * showNext switches to the other child first, so child 0 after the switch means masked mode
     * and any other child means plain text. The cursor is then moved to the end of the text.
     */
    @OnClick(R.id.password_visibility)
    void togglePassword(ViewSwitcher switcher)
    {
        switcher.showNext();
        if (switcher.getDisplayedChild() == 0)
        {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        else
        {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        Selection.setSelection(mPassword.getText(), mPassword.length());
    }

    /**
     * The blank check uses the untrimmed text, while the format check and the request use the
     * trimmed text. A field of only spaces therefore passes the blank check but fails isMobile.
     */
    @OnClick(R.id.send_captcha)
    void sendCaptcha()
    {
        if (StrKit.isBlank(mCellPhone.getText().toString()))
        {
            SmartToast.show("请输入手机号");
            return;
        }
        if (!StrKit.isMobile(mCellPhone.getText().toString().trim()))
        {
            SmartToast.show("手机号格式不正确");
            return;
        }
        mUserManager.getCaptcha(mCellPhone.getText().toString().trim(), new SubscriberAdapter<Result<UserInfo>>()
        {
            @Override
            public void success(Result<UserInfo> result)
            {
                super.success(result);
                SmartToast.show(result.getMsg());
            }

            // The countdown starts when the request subscribes, before any reply arrives. The send
            // button is locked into counting down as soon as the request is made.
            @Override
            public void onStart()
            {
                mCountDown.start();
            }
        });
    }

    /**
     * Request code 100 must match the check in onActivityResult.
     */
    @OnClick(R.id.user_role)
    void userRole()
    {
        startActivityForResult(new Intent(this, UserRoleActivity.class), 100);
    }

    /**
     * Checks run in a fixed order (agreement, phone, password, role, captcha), and each failure
     * shows one toast and returns, so the user sees one problem at a time.
     */
    @OnClick(R.id.do_register)
    void doRegister()
    {
        if (!cb_agreement.isChecked())
        {
            SmartToast.show("请阅读并同意魔镜云摄影用户协议");
            return;
        }

        if (StrKit.isBlank(mCellPhone.getText().toString().trim()))
        {
            SmartToast.show("手机号码不能为空");
            return;
        }
        if (!StrKit.isMobile(mCellPhone.getText().toString().trim()))
        {
            SmartToast.show("手机号格式不正确");
            return;
        }
        if (StrKit.isBlank(mPassword.getText().toString().trim()))
        {
            SmartToast.show("密码不能为空");
            return;
        }
        // The length limits are inclusive: 6 to 18 characters pass, 5 fails the first bound and 19
        // fails the second. The length is taken from the untrimmed field text.
        int passwordLength = mPassword.length();
        if (passwordLength < 6)
        {
            SmartToast.show("密码不能少于6位");
            return;
        }
        if (passwordLength > 18)
        {
            SmartToast.show("密码不能超过18位");
            return;
        }
        if (mRole == null)
        {
            SmartToast.show("请选择注册身份");
            return;
        }
        if (StrKit.isBlank(captcha.getText().toString().trim()))
        {
            SmartToast.show("请输入验证码");
            return;
        }

        register();
    }

    /**
     * Two ids share this handler. The back button closes the screen. The agreement link opens the
     * agreement page in WebViewActivity, passing its address under the "url" key.
     */
    @OnClick({R.id.imgBack, R.id.user_agreement})
    void back(View view)
    {
        switch (view.getId())
        {
            case R.id.imgBack:
                finish();
                break;
            case R.id.user_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://h5.photo-app.example/appUserAgreement.html");
                UIKit.open(this, WebViewActivity.class, bundle);
                break;
        }
    }

    void register()
    {
        // mRole is non-null here only because doRegister() checks it first; calling register() directly
        // with no role throws. The role id goes as a string, and the captcha is sent trimmed.
        mUserManager.register(mCellPhone.getText().toString().trim(), captcha.getText().toString().trim(),
                "" + mRole.getId(), mPassword.getText().toString().trim(),
                new SubscriberAdapter<Result<UserInfo>>()
                {
                    // On success the server's message is shown, and LoginActivity is opened
                    // through UIKit.
                    @Override
                    public void success(Result<UserInfo> result)
                    {
                        super.success(result);
                        SmartToast.show(result.getMsg());
                        // The message is shown, then the register screen closes once login has
                        // started.
                        UIKit.open(RegisterActivity.this, LoginActivity.class, true);
                    }

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                    }
                });
    }

    /**
     * The result code is not checked, so any return for request 100 that carries data counts. If
     * the "role" extra is absent, mRole becomes null again and doRegister will ask for a role.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null)
        {
            mRole = data.getParcelableExtra("role");
            if (mRole != null)
            {
                userRole.setText(mRole.getName());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mCountDown.cancel();
    }
}
