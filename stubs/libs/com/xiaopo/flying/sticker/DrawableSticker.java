// Stand-in for StickerView's DrawableSticker (not served by any registry): only the members the app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private final Drawable mDrawable;

    public DrawableSticker(Drawable drawable) {
        mDrawable = drawable;
        mDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public int getWidth() {
        // At least 1 here; the library returns getIntrinsicWidth() unchanged.
        return Math.max(1, mDrawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, mDrawable.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
