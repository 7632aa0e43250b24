/*
 * A ListView that measures itself tall enough to lay out every row, instead of scrolling inside a
 * limited height.
 */
package com.cloud.photography.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {


    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 以最大高度测量，使列表展开显示全部条目
        int newSize = (Integer.MAX_VALUE >> 2);
        // MeasureSpec keeps the mode in the top two bits, so the size has to fit below them;
        // newSize, Integer.MAX_VALUE >> 2 (536870911), does.
        int newSpec = MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newSpec);
    }
}
