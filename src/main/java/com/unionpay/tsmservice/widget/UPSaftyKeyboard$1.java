/*
 * Dispatches keyboard messages by code: 0 notifies the show listener, 1 notifies the hide listener
 * then calls access$4900, and 2 reports an editor change.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Known codes return true; any other code returns false, so the Handler's own
        // handleMessage runs.
        switch (msg.what) {
            case 0:
                if (keyboard.onShowListener != null) {
                    keyboard.onShowListener.onShow();
                }
                return true;
            case 1:
                if (keyboard.onHideListener != null) {
                    keyboard.onHideListener.onHide();
                }
                UPSaftyKeyboard.access$4900(keyboard);
                return true;
            case 2:
                if (keyboard.onEditorChangeListener != null) {
                    // arg1 is stored as currentEditor only when a listener is set; otherwise the
                    // message is consumed unchanged.
                    keyboard.currentEditor = msg.arg1;
                    keyboard.onEditorChangeListener.onEditorChanged(keyboard.currentEditor);
                    return true;
                }
                return true;
            default:
                return false;
        }
    }
}
