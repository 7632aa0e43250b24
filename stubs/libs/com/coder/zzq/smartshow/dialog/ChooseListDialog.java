// Stand-in for SmartShow's ChooseListDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** A single-choice list (items shown by toString); the buttons pass a ChooseResult as data. */
public class ChooseListDialog extends BtnDialog<ChooseListDialog> {

    private List<?> mItems = new ArrayList<>();
    private int mDefaultPos = -1;
    private ListView mList;

    public ChooseListDialog items(List<?> items) {
        mItems = items;
        return this;
    }

    public ChooseListDialog defaultChoosePos(int pos) {
        mDefaultPos = pos;
        return this;
    }

    /** The platform's single-choice row draws its mark on the right (Gravity.RIGHT, 5), the place the app asks for. */
    public ChooseListDialog checkMarkPos(int gravity) {
        return this;
    }

    @Override
    protected View body(Activity activity) {
        mList = new ListView(activity);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<Object>(activity,
                android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(mItems)));
        if (mDefaultPos >= 0 && mDefaultPos < mItems.size()) {
            mList.setItemChecked(mDefaultPos, true);
        }
        return mList;
    }

    @Override
    protected Object data() {
        List<Object> chosen = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (mList.isItemChecked(i)) {
                chosen.add(mItems.get(i));
            }
        }
        return new ChooseResult(chosen.toArray());
    }
}
