// Stand-in for SmartShow's button dialogs (not served by any registry): shared base of the app's dialog types.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

/** An AlertDialog with message, confirm and optional cancel button; the listener decides on dismissing. */
abstract class BtnDialog<D extends BtnDialog<D>> extends SmartDialog<D> {

    private CharSequence mMessage;
    private CharSequence mConfirmText;
    private DialogBtnClickListener mConfirmListener;
    private boolean mHasCancel;
    private CharSequence mCancelText;
    private Integer mCancelColor;
    private DialogBtnClickListener mCancelListener;

    public D message(CharSequence message) {
        mMessage = message;
        return self();
    }

    public D confirmBtn(CharSequence text, DialogBtnClickListener listener) {
        mConfirmText = text;
        mConfirmListener = listener;
        return self();
    }

    public D cancelBtn(CharSequence text, int color) {
        return cancelBtn(text, color, null);
    }

    public D cancelBtn(CharSequence text, int color, DialogBtnClickListener listener) {
        mHasCancel = true;
        mCancelText = text;
        mCancelColor = color;
        mCancelListener = listener;
        return self();
    }

    /** Extra content under the message (input field, choice list), or null. */
    protected View body(Activity activity) {
        return null;
    }

    /** The data handed to the button listeners. */
    protected Object data() {
        return null;
    }

    @Override
    protected Dialog create(Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setView(body(activity))
                .setPositiveButton(mConfirmText == null ? "确定" : mConfirmText, null);
        if (mHasCancel) {
            b.setNegativeButton(mCancelText == null ? "取消" : mCancelText, null);
        }
        return b.create();
    }

    // Buttons get their own click handlers after show, so a click does not dismiss by itself.
    @Override
    protected void onShown(Dialog dialog) {
        AlertDialog d = (AlertDialog) dialog;
        bind(d.getButton(AlertDialog.BUTTON_POSITIVE), mConfirmListener, DialogBtnClickListener.BTN_CONFIRM);
        if (mHasCancel) {
            Button cancel = d.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancel.setTextColor(color(d, mCancelColor));
            bind(cancel, mCancelListener, DialogBtnClickListener.BTN_CANCEL);
        }
    }

    private void bind(Button button, final DialogBtnClickListener listener, final int which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onBtnClick(BtnDialog.this, which, data());
                }
            }
        });
    }

    // Callers pass either a color or a color resource id (R.color.black).
    private static int color(Dialog d, int value) {
        try {
            return d.getContext().getResources().getColor(value, null);
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }
}
