// Stand-in for EasyPopup 1.1.2 (not served by any registry): only the members the app calls.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A builder around android.widget.PopupWindow, shown next to an anchor view. */
public class EasyPopup {

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    private final PopupWindow mPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private Context mContext;
    private View mContentView;
    private OnViewListener mOnViewListener;
    private boolean mDimEnable;
    private float mDimValue = 0.7f;
    private ColorDrawable mDim;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setAnimationStyle(int style) {
        mPopup.setAnimationStyle(style);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        mDimValue = value;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    /** Focusable, and a touch outside dismisses. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mPopup.setFocusable(enable);
        mPopup.setOutsideTouchable(enable);
        mPopup.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return this;
    }

    public EasyPopup apply() {
        mPopup.setContentView(mContentView);
        if (mOnViewListener != null) {
            mOnViewListener.initViews(mContentView, this);
        }
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDim != null) {
                    dimRoot().getOverlay().remove(mDim);
                    mDim = null;
                }
            }
        });
        return this;
    }

    /**
     * yGravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom; xGravity: 0 centre,
     * 1 left of, 2 right of, 3 align left, 4 align right; then shifted by (x, y).
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mContentView.getMeasuredWidth(), h = mContentView.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        switch (yGravity) {
            case 0: y -= (ah + h) / 2; break;
            case 1: y -= ah + h; break;
            case 3: y -= ah; break;
            case 4: y -= h; break;
        }
        switch (xGravity) {
            case 0: x += (aw - w) / 2; break;
            case 1: x -= w; break;
            case 2: x += aw; break;
            case 4: x += aw - w; break;
        }
        mPopup.showAsDropDown(anchor, x, y);
        // Dims only the activity's root view, in black; the library can also dim a chosen view in
        // a chosen colour, options this stub lacks.
        if (mDimEnable && mDim == null && mContext instanceof Activity) {
            ViewGroup root = dimRoot();
            mDim = new ColorDrawable(Color.BLACK);
            mDim.setBounds(0, 0, root.getWidth(), root.getHeight());
            mDim.setAlpha((int) (255 * mDimValue));
            root.getOverlay().add(mDim);
        }
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    private ViewGroup dimRoot() {
        return (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
    }
}
