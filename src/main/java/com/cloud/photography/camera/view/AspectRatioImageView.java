package com.cloud.photography.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lid.lib.LabelImageView;

/** Image view whose height follows the aspect ratio of its drawable or of the expected dimensions */
public class AspectRatioImageView extends LabelImageView {

    private int thumbWidth;
    private int thumbHeight;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width comes from the parent spec; height keeps the drawable's ratio, else the expected
     * thumbnail ratio, else equals width.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() != 0) {
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            int height;
            if (thumbWidth != 0) {
                height = width * thumbHeight / thumbWidth;
                setMeasuredDimension(width, height);
            } else {
                setMeasuredDimension(width, width);
            }
        }
    }

    /**
     * A width of 0 means no expected ratio, so measuring falls back to a square.
     */
    public void setExpectedDimensions(int expectedThumbWidth, int expectedThumbHeight) {
        this.thumbWidth = expectedThumbWidth;
        this.thumbHeight = expectedThumbHeight;
    }
}
