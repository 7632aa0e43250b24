/*
 * A dialog without a title whose content is built in code: a spinning progress bar above an
 * optional line of text. The Builder writes the message and cancel behaviour onto the dialog in
 * create. onCreate reads the message only when the dialog is first shown, so the message must be
 * set before then.
 */
package com.cloud.photography.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈进度条加一行提示文字
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes last in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2 it is 32 px of padding and a 16 px gap above the text.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setPadding(0, pad / 2, 0, 0);
        text.setText(message);
        // Without a message only the progress bar is shown.
        text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        layout.addView(text);
        setContentView(layout);
    }

    public static class Builder {

        private Context context;
        private String message;
        /**
         * Cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Whether back and a touch outside close the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // The field is written directly because the dialog has no setter for it; onCreate
            // reads it later.
            dialog.message = message;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
