// Stand-in for PictureSelector 2.2.x's ImagesObservable (not served by any registry): only the members the app calls.
package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Holds the media list handed to a preview screen. */
public class ImagesObservable {
    private static final ImagesObservable INSTANCE = new ImagesObservable();
    private List<LocalMedia> medias = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    public void saveLocalMedia(List<LocalMedia> list) {
        medias = new ArrayList<>(list);
    }

    public void clearLocalMedia() {
        medias.clear();
    }
}
