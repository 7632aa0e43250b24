// Stand-in for StickerView's StickerIconEvent (not served by any registry): only the members the app calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a touch on an icon does to the view's current sticker. */
public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
