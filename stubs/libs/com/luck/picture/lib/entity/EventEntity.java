// Stand-in for PictureSelector 2.2.x's EventEntity (not served by any registry): only the members the app calls.
package com.luck.picture.lib.entity;

import java.util.List;

/** RxBus event: what is the flag (2771 preview data, 2774 update), with the media and the item position. */
public class EventEntity {
    public int what;
    public int position;
    public List<LocalMedia> medias;

    public EventEntity(int what, List<LocalMedia> medias, int position) {
        this.what = what;
        this.medias = medias;
        this.position = position;
    }
}
