/*
 * Base class for activities that host a camera session: subclasses must supply the app settings
 * and the current camera, and accept a session view.
 */
package com.cloud.photography.camera.view;

import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.camera.AppSettings;
import com.cloud.photography.camera.ptp.Camera;

public abstract class SessionActivity extends BaseActivity {

        public abstract AppSettings getSettings();
        public abstract Camera getCamera();
        public abstract void setSessionView(SessionView sessionView);
}
