/*
 * Shows a one-button dialog with a status message and, when a camera name is given, a second line
 * naming the connected camera. The constructor stores the values and onCreate binds them to the
 * views. Pressing the button calls back() and then dismisses the dialog.
 */
package com.cloud.photography.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloud.photography.R;

public class ConnectDialog extends Dialog {

    private String content;
    private String cameraName;
    TextView mContent;
    private TextView mConfirm;
    private TextView mName;

    /**
     * Must be non-null, because the button handler calls it without a check.
     */
    private OnCustomDialogListener customDialogListener;

    public ConnectDialog(Context context, String content, String cameraName, OnCustomDialogListener customDialogListener) {
        super(context);
        this.content = content;
        this.cameraName = cameraName;
        this.customDialogListener = customDialogListener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_connect_dialog);

        mContent = (TextView) findViewById(R.id.content);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mName = (TextView) findViewById(R.id.name);
        mContent.setText(content);
        // A null or empty name hides the name line and turns the message yellow instead. For
        // example, cameraName "" gives a yellow message and no second line.
        if(cameraName == null || cameraName.equals("")){
            mName.setVisibility(View.GONE);
            mContent.setTextColor(getContext().getResources().getColor(R.color.yellow));
        }else{
            // Otherwise the name line reads "connected to" (已连接至) followed by the name.
            mName.setText("已连接至" + cameraName);
        }
        mConfirm.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog only closes after back returns.
            customDialogListener.back();
            dismiss();
        }
    };

    public interface OnCustomDialogListener {
        void back();
    }
}
