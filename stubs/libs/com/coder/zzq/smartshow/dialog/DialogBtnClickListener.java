// Stand-in for SmartShow's DialogBtnClickListener (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

public interface DialogBtnClickListener {

    int BTN_CONFIRM = 0;
    int BTN_CANCEL = 1;

    /** data: the input text (InputTextDialog), a ChooseResult (ChooseListDialog), else null. */
    void onBtnClick(SmartDialog dialog, int which, Object data);
}
