// Stand-in for SmartShow's ChooseResult (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

/** The chosen items of a ChooseListDialog, in list order. */
public class ChooseResult {

    private final Object[] mChooseItems;

    ChooseResult(Object[] chooseItems) {
        mChooseItems = chooseItems;
    }

    public Object[] getChooseItems() {
        return mChooseItems;
    }
}
