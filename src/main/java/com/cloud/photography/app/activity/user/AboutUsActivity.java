/*
 * Shows the app's about screen with the installed version name and an introduction text fetched
 * from the server. It also lets the user check for a newer build on demand. ButterKnife fills the
 * view fields in onCreate, and onInitView then fills in the title, version and intro. The two
 * button clicks share one handler, which tells them apart by view id. Both server calls go through
 * the same UserManager and report back through SubscriberAdapter callbacks that update the views.
 */
package com.cloud.photography.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.BasicMessage;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UpdateInfo;
import com.cloud.photography.camera.util.PackageUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.update.ApkDownloadHandler;
import com.coder.zzq.smartshow.toast.SmartToast;

import java.util.List;

public class AboutUsActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.version_name)
    TextView version_name;
    @InjectView(R.id.tv_intro)
    TextView tv_intro;
    /**
     * A single manager instance serves both the intro request and the update check.
     */
    private UserManager userManager = new UserManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.inject(this);
    }

    /**
     * Uses the injected fields, so it must run only after ButterKnife.inject has filled them.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("关于我们");

        String version = PackageUtil.getVersionName(this);
        // A version of "1.2.3" is shown as "V1.2.3"; a blank version leaves the layout's own text
        // in place.
        if (!StrKit.isBlank(version)) {
            version_name.setText("V".concat(version));
        }

        // Lets a long introduction scroll inside the TextView rather than being cut off.
        tv_intro.setMovementMethod(ScrollingMovementMethod.getInstance());

        getIntro();

    }


    /**
     * Both button ids share this handler; any other id is ignored.
     */
    @OnClick({R.id.left_btn, R.id.version_update})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.version_update:
                checkUpdate();
                break;
            default:
                break;
        }
    }


    private void getIntro() {
        userManager.getBasicMsg(new SubscriberAdapter<ResultList<BasicMessage>>() {
            @Override
            public void success(ResultList<BasicMessage> data) {
                super.success(data);
                // Takes only the first message whose id is 3; if none matches, the intro keeps
                // whatever text it had.
                List<BasicMessage> basicMessages = data.getData();
                for (BasicMessage message : basicMessages) {
                    if (message.getId() == 3) {
                        tv_intro.setText(StrKit.valueOf(message.getContent()));
                        break;
                    }
                }
            }
        });
    }

    private void checkUpdate() {
        userManager.checkUpdate(new SubscriberAdapter<Result<UpdateInfo>>() {
            @Override
            public void success(Result<UpdateInfo> data) {
                super.success(data);
                final UpdateInfo updateInfo = data.getData();
                // Compares version codes rather than names, so only the numeric build code decides
                // whether an update exists.
                int currentVersion = PackageUtil.getVersionCode(AboutUsActivity.this);
                // An update is offered only when the server code is strictly greater: server 12
                // against installed 11 shows the dialog, while 12 against 12, or a null
                // updateInfo, shows the up-to-date toast.
                if (updateInfo != null && updateInfo.getVersionCode() > currentVersion) {
                    //版本有更新
                    new AlertDialog.Builder(AboutUsActivity.this)
                            .setTitle(String.format(getString(R.string.new_version), updateInfo.getVersionName() + ""))
                            .setMessage(updateInfo.getVersionInfo())
                            .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                // The dialog is not cancelable and has only this button, so the
                                // user can leave it only by starting the download.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ApkDownloadHandler apkDownloadHandler = new ApkDownloadHandler(AboutUsActivity.this, StrKit.valueOf(updateInfo.getDownloadLink()));
                                    apkDownloadHandler.startDownload();
                                }
                            }).setCancelable(false).show();
                } else {
                    //当前是最新版本
                    SmartToast.show("当前是最新版本");

                }

            }
        });
    }
}
