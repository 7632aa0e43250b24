/*
 * Gives page JavaScript a way to save an image to device storage. A src holding a base64 PNG data
 * URL is decoded, written at full quality to a timestamped .jpg path under a fixed folder, then
 * passed to ImgKit.scanPhoto. Any other src goes to ImgKit.netImgToBitmap on the UI thread. The
 * Activity passed in resolves the storage path and runs that UI work.
 */
package com.cloud.photography.app.base.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.cloud.photography.kit.FileUtils;
import com.cloud.photography.kit.ImgKit;
import com.cloud.photography.kit.StrKit;
import com.coder.zzq.smartshow.toast.SmartToast;

import java.io.File;
import java.io.IOException;

public class MyJavascriptInterface {
    private Activity context;
    MyJavascriptInterface(Activity activity) {
        context = activity;
    }

    /**
     * WebView calls bridge methods on its own background thread, not the UI thread, which is why
     * the network branch below posts its work with runOnUiThread.
     */
    @JavascriptInterface
    public void downloadImg(final String fileName, final String src) {
        if (StrKit.isBlank(src)){
            SmartToast.show("下载失败");
            return;
        }
        String needFileName = "";
        // A blank fileName gives a timestamp-only name. Otherwise only the last segment of
        // fileName is kept and the timestamp is appended, e.g. "img/cat.png" at time 1700 becomes
        // ".../cat.png1700.jpg".
        if (StrKit.isBlank(fileName)){
            needFileName = "/tencent/MicroMsg/WeiXin/" + System.currentTimeMillis() + ".jpg";
        }else {
            needFileName = "/tencent/MicroMsg/WeiXin/"+new File(fileName).getName()+System.currentTimeMillis() + ".jpg";
        }
        String savePath = FileUtils.getFilePath(context, needFileName);
        Bitmap bitmap = null;
        // Only the PNG data-URL prefix is recognised and stripped; everything after it is decoded
        // as base64.
        if (src.contains("data:image/png;base64")){
            bitmap = ImgKit.base64ToBitmap(src.replace("data:image/png;base64,",""));
            try {
                SmartToast.waiting("开始下载，请耐心等待");
                boolean isSuccess = ImgKit.saveImageToSD(savePath, bitmap, 100);
                if (isSuccess){
                    SmartToast.show("已保存至手机存储/tencent/MicroMsg/WeiXin");
                    ImgKit.scanPhoto(context,savePath);
                }else {
                    SmartToast.show("下载失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
                SmartToast.show("下载失败");
            }
        }else {
            // Any src that is not a PNG data URL, such as an http address, is handed over here
            // with no toast and no success check in this method.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImgKit.netImgToBitmap(context, StrKit.valueOf(src));
                }
            });
        }
    }
}
