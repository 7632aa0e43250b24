/*
 * Shows a centered, dialog-sized screen with a consultation phone number and a WeChat contact,
 * both taken from a list of BasicMessage extras. onCreate sizes the window and then injects the
 * views, and onInitData fills the two texts. Tapping the number opens the dialer with it and
 * closes the screen; the close button just closes it.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.modle.BasicMessage;
import com.cloud.photography.kit.StrKit;

import java.util.ArrayList;

public class ConsultServiceActivity extends BaseActivity {
    @InjectView(R.id.consult_wechat)
    TextView consultWeChat;
    @InjectView(R.id.consult_tel)
    TextView consultTel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_service);
        // setWindowAttr only changes window attributes, so calling it before view injection is
        // fine.
        setWindowAttr();
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The first entry's content fills the phone number and the second fills the WeChat
            // text. With no extras or fewer than two entries, both views keep their layout text.
            ArrayList<BasicMessage> basicMessages = extras.getParcelableArrayList("basimessage");
            if (basicMessages != null && basicMessages.size() > 1) {
                consultTel.setText(StrKit.valueOf(basicMessages.get(0).getContent()));
                consultWeChat.setText(StrKit.valueOf(basicMessages.get(1).getContent()));
            }
        }
    }

    @OnClick({R.id.close, R.id.consult_tel})
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.consult_tel:
                // ACTION_DIAL only fills the number into the dialer and the user still has to
                // place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + consultTel.getText().toString()));
                startActivity(intent);
                finish();
                break;
        }
    }

    //设置对话框的宽度
    private void setWindowAttr() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dialog width is 80% of the display width.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.alpha = 1.0f;//设置透明度0-1，0表示完全透明
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }

}
