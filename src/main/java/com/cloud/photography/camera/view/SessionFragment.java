package com.cloud.photography.camera.view;

import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.camera.ptp.Camera;

/**
 * Base of the fragments hosted by a SessionActivity.
 */
public abstract class SessionFragment extends BaseFragment implements SessionView {

    /** True between onStart and onStop. */
    protected boolean inStart;

    /** The host's current camera, or null. */
    protected Camera camera() {
        // The cast assumes a SessionActivity host. getActivity is null once the fragment is
        // detached, so callers must handle a null camera.
        SessionActivity activity = (SessionActivity) getActivity();
        return activity == null ? null : activity.getCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super, so it is true only once the fragment has really started.
        inStart = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        inStart = false;
    }
}
