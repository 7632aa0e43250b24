// Stand-in for hongyang's flowlayout TagAdapter (not served by any registry): only the members the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes one view per data item; the list is kept by reference, so call notifyDataChanged after changing it. */
public abstract class TagAdapter<T> {

    private final List<T> mDatas;
    private Runnable mOnChanged;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (mOnChanged != null) {
            mOnChanged.run();
        }
    }

    void setOnDataChanged(Runnable onChanged) {
        mOnChanged = onChanged;
    }
}
