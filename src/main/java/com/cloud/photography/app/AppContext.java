package com.cloud.photography.app;

import android.content.Context;

import com.cloud.photography.camera.AbstractRycApplication;
import com.cloud.photography.db.DbKit;
import com.cloud.photography.http.Rest;
import com.cloud.photography.view.ToastTool;
import com.coder.zzq.smartshow.core.SmartShow;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * Application：初始化网络、图片、数据库、提示与推送
 */
public class AppContext extends AbstractRycApplication {
    /** The main screen, set by MainActivity. */
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Rest first: the managers create their services from it.
        Rest.init(this);
        // Fresco must be initialised before any layout with a drawee view is inflated, so this
        // stays in onCreate ahead of the first screen.
        Fresco.initialize(this);
        DbKit.init(this, DbKit.USER_CONFIG_NAME, DbKit.USER_DB_VERSION);
        ToastTool.init(this);
        SmartShow.init(this);
        JPushInterface.init(this);
    }

    /**
     * The screen stays referenced until it is replaced; nothing here ever clears it.
     */
    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * Called once the new userId is stored: screens that are already open (the tabs of MainActivity)
     * reread it on the "isFromLogin" event.
     */
    public void login() {
        EventBus.getDefault().post("isFromLogin");
    }
}
