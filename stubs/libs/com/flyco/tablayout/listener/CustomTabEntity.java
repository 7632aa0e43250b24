// Stand-in for FlycoTabLayout's CustomTabEntity (not served by any registry): only the members the app calls.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
