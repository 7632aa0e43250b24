// Stand-in for Baidu location's LocationClient (not served by any registry): only the members the app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each start() makes one fix from Android's newest last known location (any provider) and asks
 * Geocoder for its city, off the main thread; listeners get it on the main thread, FIX_DELAY_MS
 * after start(), unless stopped.
 */
public class LocationClient {
    private static final long FIX_DELAY_MS = 1000;
    private final Context context;
    private final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        // As the location service, the fix comes a moment after start(), once the screen is up.
        final long due = SystemClock.uptimeMillis() + FIX_DELAY_MS;
        new Thread(() -> {
            final BDLocation result = locate();
            main.postAtTime(() -> {
                if (started) {
                    for (BDAbstractLocationListener l : listeners) {
                        l.onReceiveLocation(result);
                    }
                }
            }, due);
        }).start();
    }

    public void stop() {
        started = false;
    }

    public void restart() {
        stop();
        start();
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        if (best == null) {
            return result;
        }
        // These are Android's WGS84 coordinates; the Baidu SDK reports GCJ-02 coordinates by
        // default.
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        try {
            List<Address> addresses = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                result.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
            }
        } catch (Exception e) {
            // No geocoder service: a fix without a city.
        }
        return result;
    }
}
