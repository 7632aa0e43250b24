/*
 * Edits one activity's live-video switch and live-stream URL. onInitData fetches the current
 * values for the "activeId" extra and fills the switch and the text field. The save button sends
 * the switch as 1 or 0, the trimmed URL and the saved userId. The back button only closes the
 * screen.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.toast.SmartToast;

/**
 * 视频设置：视频直播开关 (videoFunction 1/0) 和直播地址 (videoLiveUrl)。
 */
public class VideoSettingActivity extends BaseActivity implements View.OnClickListener {
    private CompoundButton mSwitch;
    private EditText mLiveUrl;
    /**
     * 0 when no "activeId" extra was passed; in that case no current values are loaded.
     */
    private int activeId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_setting);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mSwitch = (CompoundButton) findViewById(R.id.video_switch);
        mLiveUrl = (EditText) findViewById(R.id.live_url);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        activeId = mExtras.getInt("activeId");
        // Without an activity id the switch and field keep their layout defaults.
        if (activeId == 0) {
            return;
        }
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> result) {
                super.success(result);
                Active active = result.getData();
                // Any videoFunction value other than 1 leaves the switch off.
                mSwitch.setChecked(active.getVideoFunction() == 1);
                mLiveUrl.setText(StrKit.valueOf(active.getVideoLiveUrl()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click other than back is handled as save.
        if (v.getId() == R.id.left_btn) {
            finish();
            return;
        }
        // The text is trimmed, so a URL made only of spaces counts as blank in the check below.
        String liveUrl = mLiveUrl.getText().toString().trim();
        // A URL is required only while live video is switched on; saving with the switch off may
        // send an empty URL.
        if (mSwitch.isChecked() && StrKit.isBlank(liveUrl)) {
            SmartToast.show("请输入直播地址");
            return;
        }
        // The last argument is sent as "userIds": the organiser who set it.
        mActiveManager.setVideoFunction(activeId, mSwitch.isChecked() ? 1 : 0, liveUrl,
                StrKit.valueOf(AbSharedUtil.getString(this, "userId")), new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result result) {
                        super.success(result);
                        SmartToast.show("保存成功");
                    }
                });
    }
}
