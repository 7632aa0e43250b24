// Stand-in for StickerView's ZoomIconEvent (not served by any registry): only the members the app calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Dragging the icon scales the current sticker about its centre (no rotation in this stand-in). */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        // Scales only. The real library's zoom icon also rotates the sticker as it is dragged.
        stickerView.zoomCurrentSticker(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
