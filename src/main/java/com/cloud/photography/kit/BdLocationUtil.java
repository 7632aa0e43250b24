/*
 * Wraps one Baidu LocationClient per instance. Listener registration and start, stop and restart
 * all pass straight through to that client.
 */
package com.cloud.photography.kit;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位封装
 */
public class BdLocationUtil {

    /**
     * Made once in the constructor and used by every method, so each instance stays bound to that
     * one client.
     */
    private LocationClient mClient;

    public BdLocationUtil(Context context) {
        // The application context keeps the client from holding the activity.
        mClient = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        mClient.unRegisterLocationListener(listener);
    }

    public void start() {
        mClient.start();
    }

    public void stop() {
        mClient.stop();
    }

    public void reStart() {
        mClient.restart();
    }
}
