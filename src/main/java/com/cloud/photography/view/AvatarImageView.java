/*
 * Draws its image clipped to the largest circle centered in the view, rebuilding one reused Path
 * on every draw.
 */
package com.cloud.photography.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class AvatarImageView extends ImageView {

    /**
     * Reused and reset on every draw, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is clipped to the largest circle that fits the view.
        mClip.reset();
        // A 200 by 120 view gives a circle of radius 60 centered at (100, 60).
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image drawing and keep it off the canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
