// Stand-in for youth Banner 1.4's ImageLoader (not served by any registry): only the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loaders extend this and implement displayImage; the default view is a plain ImageView. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
