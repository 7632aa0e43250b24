/*
 * Launch screen that waits two seconds, then opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * closes itself.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cloud.photography.app.activity.main.MainActivity;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.kit.AbSharedUtil;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // No layout is set here, so setContentView does not run onInitView for this screen.
        onInitView();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AbSharedUtil.getString(this, "userId");
        //延时后进入下一页
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                    // rather than stacking a new one over them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
                return true;
            }
        }).sendEmptyMessageDelayed(1, 2000);
    }
}
