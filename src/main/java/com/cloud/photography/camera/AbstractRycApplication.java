/*
 * Application base class whose onCreate runs only the platform's default startup.
 */
package com.cloud.photography.camera;

import android.app.Application;

public abstract class AbstractRycApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();


    }


}
