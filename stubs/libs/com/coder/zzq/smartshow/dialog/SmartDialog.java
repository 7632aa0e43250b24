// Stand-in for SmartShow's SmartDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;

/** Holds the settings; each show builds a platform Dialog in the given activity. */
public abstract class SmartDialog<D extends SmartDialog<D>> {

    protected Dialog mDialog;
    protected CharSequence mTitle;
    protected boolean mCancelable = true;

    @SuppressWarnings("unchecked")
    protected D self() {
        return (D) this;
    }

    public D title(CharSequence title) {
        mTitle = title;
        return self();
    }

    public D cancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public void showInActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        mDialog = create(activity);
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCancelable);
        mDialog.show();
        onShown(mDialog);
    }

    public void showInFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            showInActivity(fragment.getActivity());
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    protected abstract Dialog create(Activity activity);

    protected void onShown(Dialog dialog) {
    }
}
