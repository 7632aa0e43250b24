// Stand-in for StickerView's StickerView (not served by any registry): only the members the app calls,
// plus scaleCurrentSticker / translateCurrentSticker, which the app's patched copy of the library had.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers with their matrices. A touch picks the topmost sticker under it (or none) and a
 * drag moves it; the icons sit on the corners of the current sticker and run their events.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> mStickers = new ArrayList<>();
    private List<BitmapStickerIcon> mIcons = new ArrayList<>();
    private Sticker mCurrent;
    private boolean mConstrained;

    private BitmapStickerIcon mTouchedIcon;
    private float mLastX, mLastY;
    private final Matrix mDownMatrix = new Matrix();
    private float mDownDistance;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view starts with no icons, unlike the library's view, which sets up its own default
        // icons; here icons appear only after setIcons.
        setWillNotDraw(false);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        mIcons = new ArrayList<>(icons);
        invalidate();
    }

    /** Keeps a dragged sticker's centre inside the view. */
    public StickerView setConstrained(boolean constrained) {
        mConstrained = constrained;
        return this;
    }

    /** Adds the sticker centred at half the view's size, and makes it current. */
    public StickerView addSticker(Sticker sticker) {
        int w = getWidth(), h = getHeight();
        // Before layout the sticker keeps its unscaled matrix at the top-left, whereas the library
        // waits for layout before placing it.
        if (w > 0 && h > 0) {
            float scale = Math.min((float) w / sticker.getWidth(), (float) h / sticker.getHeight()) / 2;
            Matrix m = sticker.getMatrix();
            m.setTranslate((w - sticker.getWidth()) / 2f, (h - sticker.getHeight()) / 2f);
            m.postScale(scale, scale, w / 2f, h / 2f);
        }
        mStickers.add(sticker);
        mCurrent = sticker;
        invalidate();
        return this;
    }

    public void removeAllStickers() {
        mStickers.clear();
        mCurrent = null;
        invalidate();
    }

    public boolean removeCurrentSticker() {
        boolean removed = mStickers.remove(mCurrent);
        mCurrent = null;
        invalidate();
        return removed;
    }

    public Sticker getCurrentSticker() {
        return mCurrent;
    }

    /** Scales the current sticker about its centre. */
    public void scaleCurrentSticker(float scale) {
        if (mCurrent != null) {
            RectF b = mCurrent.getMappedBound();
            mCurrent.getMatrix().postScale(scale, scale, b.centerX(), b.centerY());
            invalidate();
        }
    }

    public void translateCurrentSticker(float dx, float dy) {
        if (mCurrent != null) {
            mCurrent.getMatrix().postTranslate(dx, dy);
            invalidate();
        }
    }

    /** Scales the current sticker by how far (x, y) is from its centre compared to the touch-down point. */
    public void zoomCurrentSticker(float x, float y) {
        if (mCurrent != null && mDownDistance > 0) {
            RectF b = mCurrent.getMappedBound();
            float scale = distance(b.centerX(), b.centerY(), x, y) / mDownDistance;
            mCurrent.getMatrix().set(mDownMatrix);
            // This scales only, with no rotation, whereas the library's zoom icon also rotates the
            // sticker.
            mCurrent.getMatrix().postScale(scale, scale, b.centerX(), b.centerY());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : mStickers) {
            s.draw(canvas);
        }
        if (mCurrent != null) {
            RectF b = mCurrent.getMappedBound();
            for (BitmapStickerIcon icon : mIcons) {
                PointF p = corner(icon, b);
                icon.drawAt(canvas, p.x, p.y);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Only one pointer is tracked here: second-finger events match no case, so there is no
        // two-finger zoom or rotation as in the library.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchedIcon = findIcon(x, y);
                if (mTouchedIcon != null) {
                    RectF b = mCurrent.getMappedBound();
                    mDownMatrix.set(mCurrent.getMatrix());
                    mDownDistance = distance(b.centerX(), b.centerY(), x, y);
                    if (mTouchedIcon.getIconEvent() != null) {
                        mTouchedIcon.getIconEvent().onActionDown(this, event);
                    }
                } else {
                    mCurrent = null;
                    for (int i = mStickers.size() - 1; i >= 0 && mCurrent == null; i--) {
                        if (mStickers.get(i).contains(x, y)) {
                            mCurrent = mStickers.get(i);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchedIcon != null) {
                    if (mTouchedIcon.getIconEvent() != null) {
                        mTouchedIcon.getIconEvent().onActionMove(this, event);
                    }
                } else if (mCurrent != null) {
                    mCurrent.getMatrix().postTranslate(x - mLastX, y - mLastY);
                    constrain();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchedIcon != null && mTouchedIcon.getIconEvent() != null) {
                    mTouchedIcon.getIconEvent().onActionUp(this, event);
                }
                mTouchedIcon = null;
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (mCurrent == null) {
            return null;
        }
        RectF b = mCurrent.getMappedBound();
        for (BitmapStickerIcon icon : mIcons) {
            PointF p = corner(icon, b);
            if (distance(p.x, p.y, x, y) <= Math.max(icon.getWidth(), icon.getHeight())) {
                return icon;
            }
        }
        return null;
    }

    private void constrain() {
        if (!mConstrained) {
            return;
        }
        RectF b = mCurrent.getMappedBound();
        float dx = Math.min(Math.max(b.centerX(), 0), getWidth()) - b.centerX();
        float dy = Math.min(Math.max(b.centerY(), 0), getHeight()) - b.centerY();
        mCurrent.getMatrix().postTranslate(dx, dy);
    }

    private static PointF corner(BitmapStickerIcon icon, RectF b) {
        int g = icon.getPosition();
        return new PointF(g == BitmapStickerIcon.LEFT_TOP || g == BitmapStickerIcon.LEFT_BOTTOM ? b.left : b.right,
                g == BitmapStickerIcon.LEFT_TOP || g == BitmapStickerIcon.RIGHT_TOP ? b.top : b.bottom);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
