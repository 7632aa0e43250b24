// Stand-in for StickerView's BitmapStickerIcon (not served by any registry): only the members the app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An icon drawn at one corner of the current sticker; a touch on it runs its event. */
public class BitmapStickerIcon extends DrawableSticker {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTOM = 3;

    private final int mGravity;
    private StickerIconEvent mIconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        mGravity = gravity;
    }

    public int getPosition() {
        return mGravity;
    }

    public StickerIconEvent getIconEvent() {
        return mIconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        mIconEvent = iconEvent;
    }

    /** Draws the icon centred on (x, y). */
    void drawAt(Canvas canvas, float x, float y) {
        getMatrix().setTranslate(x - getWidth() / 2f, y - getHeight() / 2f);
        draw(canvas);
    }
}
