/*
 * Shows a two-button dialog whose body text comes from the constructor, optionally with part of it
 * highlighted in red. The text and callback are stored at construction and applied to views only
 * in onCreate, once the layout is inflated. Each button calls its method on the callback first and
 * then dismisses the dialog.
 */
package com.cloud.photography.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloud.photography.R;
import com.cloud.photography.kit.ChangeTextViewColor;
import com.cloud.photography.kit.StrKit;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {

    private String content;
    private String highlightStr;
    private TextView mConfirm;
    private TextView mCancle;
    private TextView mContent;

    /**
     * Must be non-null, because both click handlers call it without a check.
     */
    private OnCustomDialogListener customDialogListener;

    public CommonDialog(Context context, String content, OnCustomDialogListener customDialogListener) {
        super(context);
        this.content = content;
        this.customDialogListener = customDialogListener;
    }

    /**
     * Only this constructor sets highlightStr; the other one leaves it null, so no highlighting is
     * applied.
     */
    public CommonDialog(Context context, String content, String highlightStr, OnCustomDialogListener customDialogListener) {
        super(context);
        this.content = content;
        this.customDialogListener = customDialogListener;
        this.highlightStr = highlightStr;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById lookups below only work after this layout is inflated, so they must
        // come after it.
        setContentView(R.layout.dialog_login);

        mConfirm = (TextView) findViewById(R.id.confirm);
        mCancle = (TextView) findViewById(R.id.cancle);
        mContent = (TextView) findViewById(R.id.content);

        // 设置内容文本
        mContent.setText(content);

        mConfirm.setOnClickListener(confirmListener);
        mCancle.setOnClickListener(cancleListener);

        // 高亮显示指定文字
        if (!StrKit.isBlank(highlightStr)) {
            // This replaces the plain text set above, and runs only when StrKit.isBlank reports
            // highlightStr as not blank; the new text is built from content, highlightStr and
            // Color.RED.
            mContent.setText(new ChangeTextViewColor(content, highlightStr, Color.RED).fillColor().getResult());
        }
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is called before dismiss.
            customDialogListener.confirm();
            dismiss();
        }
    };

    private View.OnClickListener cancleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same order as confirm: callback first, then dismiss.
            customDialogListener.cancle();
            dismiss();
        }
    };

    public interface OnCustomDialogListener {
        void confirm();

        void cancle();
    }


}
