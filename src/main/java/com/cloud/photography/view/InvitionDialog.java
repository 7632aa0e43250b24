/*
 * Lets the user pick one of two roles by tapping the cameraman or psman view, then confirm the
 * choice. Both tap handlers swap the same pair of background drawables and set the shared isCamera
 * flag. The confirm handler reads that flag, passes it to back(boolean) and dismisses the dialog.
 * Only the callback comes from the constructor.
 */
package com.cloud.photography.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloud.photography.R;

public class InvitionDialog extends Dialog {

    TextView mContent;
    private TextView mConfirm;
    private TextView cameraman;
    private TextView psman;
    /**
     * Must be non-null, because the confirm handler calls it without a check.
     */
    private OnCustomDialogListener customDialogListener;

    /**
     * Starts as the cameraman role, so confirming without tapping either view reports true.
     */
    boolean isCamera = true;

    private String content;
    private String cameraName;

    public InvitionDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context);
        this.customDialogListener = customDialogListener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inviton);

        mContent = (TextView) findViewById(R.id.content);
        mConfirm = (TextView) findViewById(R.id.confirm);
        cameraman = (TextView) findViewById(R.id.cameraman);
        psman = (TextView) findViewById(R.id.psman);
        psman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view gets bg_user_boy and the other gets bg_user_male, so after any
                // tap the two views always hold opposite drawables.
                psman.setBackgroundResource(R.drawable.bg_user_boy);
                cameraman.setBackgroundResource(R.drawable.bg_user_male);
                isCamera = false;
            }
        });

        cameraman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the psman handler.
                psman.setBackgroundResource(R.drawable.bg_user_male);
                cameraman.setBackgroundResource(R.drawable.bg_user_boy);
                isCamera = true;
            }
        });

        mConfirm.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the last selected role; the dialog closes after it returns.
            customDialogListener.back(isCamera);
            dismiss();
        }
    };

    public interface OnCustomDialogListener {
        void back(boolean isCamera);
    }
}
