// Stand-in for LabelView's LabelImageView (not served by any registry): only the members the app calls.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with a diagonal band across its top-left corner showing the label text, in the
 * library's defaults (band 20dp from the corner, 20dp high, white 14sp text on #9F27CDE0).
 */
public class LabelImageView extends ImageView {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLabelText;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBandPaint.setColor(0x9F27CDE0);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabelText(String text) {
        mLabelText = text;
        invalidate();
    }

    public String getLabelText() {
        return mLabelText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLabelText == null || mLabelText.isEmpty()) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float d = 20 * dp, h = 20 * dp;
        Path band = new Path();
        band.moveTo(0, d);
        band.lineTo(d, 0);
        band.lineTo(d + h, 0);
        band.lineTo(0, d + h);
        band.close();
        canvas.drawPath(band, mBandPaint);
        // Text runs along the band's middle line, centred on it.
        float m = d + h / 2;
        Path line = new Path();
        line.moveTo(0, m);
        line.lineTo(m, 0);
        float length = (float) (m * Math.sqrt(2));
        float hOffset = (length - mTextPaint.measureText(mLabelText)) / 2;
        float vOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawTextOnPath(mLabelText, line, hOffset, vOffset, mTextPaint);
    }
}
