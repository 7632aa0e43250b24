// Stand-in for StickerView's Sticker (not served by any registry): only the members the app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** Content of intrinsic size getWidth() x getHeight(), placed on the view by its matrix. */
public abstract class Sticker {

    private final Matrix mMatrix = new Matrix();

    public Matrix getMatrix() {
        return mMatrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    /** The bound on the view, after the matrix. */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(bound);
        return bound;
    }

    public float getCurrentWidth() {
        return getMappedBound().width();
    }

    public float getCurrentHeight() {
        return getMappedBound().height();
    }

    public boolean contains(float x, float y) {
        return getMappedBound().contains(x, y);
    }
}
