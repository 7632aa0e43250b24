/*
 * Gives the banner library Fresco views: each slide is a SimpleDraweeView, and its path object is
 * turned into a Uri through StrKit.valueOf.
 */
package com.cloud.photography.kit;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图使用 Fresco 加载图片
 */
public class FrescoImgLoder extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Calling setImageURI on the SimpleDraweeView from createImageView hands the loading to
        // Fresco.
        imageView.setImageURI(Uri.parse(StrKit.valueOf(path)));
    }

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }
}
