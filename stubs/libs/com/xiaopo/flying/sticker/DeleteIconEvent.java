// Stand-in for StickerView's DeleteIconEvent (not served by any registry): only the members the app calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker when the touch on the icon ends. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
