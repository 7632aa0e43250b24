// Stand-in for youth Banner 1.4's OnBannerListener (not served by any registry): only the members the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
