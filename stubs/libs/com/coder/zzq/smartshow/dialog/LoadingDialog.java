// Stand-in for SmartShow's LoadingDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with an optional message ("加载中" by default), in the middle of the screen. */
public class LoadingDialog extends SmartDialog<LoadingDialog> {

    private CharSequence mMessage = "加载中";
    private boolean mWithMsg = true;

    /** The middle-sized style, the only one the app uses. */
    public LoadingDialog middle() {
        return this;
    }

    public LoadingDialog withMsg(boolean withMsg) {
        mWithMsg = withMsg;
        return this;
    }

    public LoadingDialog message(CharSequence message) {
        mMessage = message;
        return this;
    }

    @Override
    protected Dialog create(Activity activity) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        if (mWithMsg) {
            TextView msg = new TextView(activity);
            msg.setText(mMessage);
            box.addView(msg);
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        return dialog;
    }
}
