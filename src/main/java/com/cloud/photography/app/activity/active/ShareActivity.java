/*
 * Sends the link held in the "wechat_share" extra to a WeChat friend or to the WeChat timeline.
 * onInitData reads the model, registers the app id and creates the API handle. onClick then picks
 * the target from the button pressed, sends the link and closes the screen.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.view.View;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.wxapi.WechatShareModel;
import com.cloud.photography.wxapi.WechatShareTool;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享到微信：extra "wechat_share" 的链接发给微信好友或朋友圈。
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private WechatShareModel mModel;
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        findViewById(R.id.share_friend).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Stays null when the extra is absent, and onClick then treats every button as cancel.
        mModel = (WechatShareModel) mExtras.getSerializable("wechat_share");
        String appId = getString(R.string.wechat_app_id);
        WechatShareTool.register(this, appId);
        mApi = WXAPIFactory.createWXAPI(this, appId, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel || mModel == null) {
            finish();
            return;
        }
        // When the WeChat client is missing, nothing is sent and the screen stays open behind the
        // toast.
        if (!mApi.isWXAppInstalled()) {
            SmartToast.show("您还未安装微信客户端");
            return;
        }
        // Any button other than cancel and share_friend, which here is share_timeline, sends to
        // the timeline.
        WechatShareTool.shareURL(mApi, mModel, v.getId() == R.id.share_friend
                ? WechatShareTool.SharePlace.Friend : WechatShareTool.SharePlace.Timeline);
        finish();
    }
}
