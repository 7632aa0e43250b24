// Stand-in for SmartShow's InputTextDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

/** A one-line input; the buttons pass the entered text as data. */
public class InputTextDialog extends BtnDialog<InputTextDialog> {

    private int mMax;
    private boolean mClearPerShow;
    private CharSequence mDefault = "";
    private EditText mEdit;

    public InputTextDialog inputAtMost(int max) {
        mMax = max;
        return this;
    }

    public InputTextDialog clearInputPerShow(boolean clear) {
        mClearPerShow = clear;
        return this;
    }

    public InputTextDialog textOfDefaultFill(CharSequence text) {
        mDefault = text == null ? "" : text;
        return this;
    }

    @Override
    protected View body(Activity activity) {
        CharSequence last = mEdit == null ? null : mEdit.getText();
        mEdit = new EditText(activity);
        mEdit.setSingleLine();
        if (mMax > 0) {
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMax)});
        }
        mEdit.setText(mClearPerShow || last == null ? mDefault : last);
        mEdit.setSelection(mEdit.length());
        return mEdit;
    }

    @Override
    protected Object data() {
        return mEdit.getText().toString();
    }
}
