/*
 * Shows a bottom-anchored window, 90% of the screen wide, that hands the address from the "addr"
 * extra to an installed map app for navigation. onCreate reads the address and sizes the window.
 * onViewClicked checks the address, then checks that the chosen app is installed, opens it with a
 * URI carrying the encoded address and finishes; cancel only finishes.
 */
package com.cloud.photography.app.activity.active;

import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.kit.MapUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;

public class MapSelectActivity extends BaseActivity {

    /**
     * Null when the launching intent has no "addr" extra, in which case onViewClicked refuses both
     * map buttons.
     */
    private String mAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select);
        ButterKnife.inject(this);
        mAddr = getIntent().getStringExtra("addr");
        setWindowAttr();
    }

    //设置窗口属性
    private void setWindowAttr() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The width is 90% of the display, truncated to int: a 1080-pixel-wide display gives 972.
        attr.width = (int)(display.getWidth() * 0.9);
        // alpha 1 keeps the window fully opaque.
        attr.alpha = 1;
        getWindow().setAttributes(attr);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @OnClick({R.id.amap, R.id.baidu, R.id.cancel})
    public void onViewClicked(View view) {
        // This runs before the switch, so with no address the map buttons show the toast; cancel
        // still closes.
        if (StrKit.isBlank(mAddr) && view.getId() != R.id.cancel) {
            Toaster.showShort(this, "未获取到目的地信息");
            return;
        }
        switch (view.getId()) {
            case R.id.amap:
                // The install check comes before building the URI, so a missing app only shows a
                // toast and the window stays open.
                if (!MapUtil.isGdMapInstalled()) {
                    Toaster.showShort(this, "您尚未安装高德地图");
                    return;
                }
                // Commas are stripped from the address before it is encoded into the URI query.
                MapUtil.openMap(this, "com.autonavi.minimap", Uri.parse("androidamap://keywordNavi?sourceApplication="
                                        + "photography&style=2&keyword=" + Uri.encode(mAddr.replaceAll(",", ""))));
                // Closes this window once the map app has been asked to open.
                finish();
                break;
            case R.id.baidu:
                if (!MapUtil.isBaiduMapInstalled()) {
                    Toaster.showShort(this, "您尚未安装百度地图");
                    return;
                }
                MapUtil.openMap(this, "com.baidu.BaiduMap", Uri.parse("baidumap://map/geocoder?src=andr." +
                        "henan.photography&address=" + Uri.encode(mAddr.replaceAll(",", ""))));
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }
}
