package com.cloud.photography.app;

import com.cloud.photography.R;
import com.facebook.soloader.SoLoader;

import backend.Backend;

/**
 * Robolectric uses this Application in tests: Fresco's SoLoader can't load native libraries here,
 * and the backend stand-in starts at the app's one setting before anything calls it.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        // Both run before super.onCreate, so whatever AppContext sets up there already finds them.
        SoLoader.setInTestMode();
        Backend.start(getString(R.string.server_url));
        super.onCreate();
    }
}
