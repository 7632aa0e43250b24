/*
 * Reports whether location is switched on and whether two map apps are installed, and opens a map
 * uri in a chosen app. The install checks take no Context. isInstalled gets the running
 * Application through application() and answers false whenever none can be had.
 */
package com.cloud.photography.kit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;

/**
 * 定位开关与第三方地图
 */
public class MapUtil {

    /**
     * Either the GPS or the network provider counts as on; a missing LocationManager counts as
     * off.
     */
    public static boolean isOpenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isGdMapInstalled() {
        return isInstalled("com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled("com.baidu.BaiduMap");
    }

    public static void openMap(Context context, String packageName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        // Starting from a non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isInstalled(String packageName) {
        Context context = application();
        if (context == null) return false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The running Application, read from ActivityThread since these checks take no Context.
     */
    private static Application application() {
        // Any reflection failure gives null, which isInstalled turns into false.
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
