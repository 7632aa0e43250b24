/*
 * Dialog-style screen that collects a name, an identity and a contact value for an advertisement
 * and submits them under the activeId taken from the launch extras. A tap on save checks that all
 * three inputs are non-blank before calling save. A successful submission posts ADD_AD_SUCCESS on
 * the default EventBus and closes the screen, so a subscribed list can reload.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.toast.SmartToast;

import org.greenrobot.eventbus.EventBus;

public class AddAdsActivity extends BaseActivity {
    /**
     * This is posted as a plain String event, and subscribers compare it with equals, so the
     * literal itself is what both sides must agree on.
     */
    public static final String ADD_AD_SUCCESS = "add_ads_success";
    @InjectView(R.id.name)
    EditText mName;
    @InjectView(R.id.identity)
    EditText mIdentity;
    @InjectView(R.id.call)
    EditText mCall;
    private ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * Stays 0 when the launch intent carries no extras, and is then submitted as 0.
     */
    private int activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ads);
        ButterKnife.inject(this);
        setWindowAttr();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
        }
    }

    private void setWindowAttr() {
        Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        // The window width is 80% of the display width; for example, a 1080-pixel-wide display
        // gives an 864-pixel window. The height keeps its current attribute value.
        params.width = (int) (display.getWidth() * 0.8);
        params.alpha = 1.0f;      //设置本身透明度

        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.close, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.save:
                // The checks run in field order and stop at the first blank input, so each tap
                // shows at most one prompt.
                if (StrKit.isBlank(mName.getText().toString())) {
                    SmartToast.show("请输入姓名");
                } else if (StrKit.isBlank(mIdentity.getText().toString())) {
                    SmartToast.show("请输入职业");
                } else if (StrKit.isBlank(mCall.getText().toString())) {
                    SmartToast.show("请输入联系方式");
                } else {
                    save();
                }
                break;
        }
    }

    private void save() {
        // Only the success callback is overridden, so the screen finishes only after a successful
        // save. Any other outcome is left to SubscriberAdapter's default handling.
        mActiveManager.addActiveAds(activeId,
                StrKit.valueOf(mName.getText().toString()),
                StrKit.valueOf(mIdentity.getText().toString()),
                StrKit.valueOf(mCall.getText().toString()),
                new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result result) {
                        super.success(result);
                        EventBus.getDefault().post(ADD_AD_SUCCESS);
                        finish();
                    }
                });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back is consumed without finishing, which leaves the close button and a
        // successful save as the ways this code finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
