// Stand-in for Baidu location's BDAbstractLocationListener (not served by any registry): only the members the app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
