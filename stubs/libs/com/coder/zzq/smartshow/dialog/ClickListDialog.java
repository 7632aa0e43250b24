// Stand-in for SmartShow's ClickListDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/** A list of items (shown by toString); a tap calls the listener, which decides on dismissing. */
public class ClickListDialog extends SmartDialog<ClickListDialog> {

    public interface OnItemClickListener {
        void onItemClick(ClickListDialog dialog, int position, Object item);
    }

    private List<?> mItems = Arrays.asList();
    private boolean mCenter;
    private OnItemClickListener mListener;

    public ClickListDialog items(List<?> items) {
        mItems = items;
        return this;
    }

    public ClickListDialog items(Object[] items) {
        return items(Arrays.asList(items));
    }

    public ClickListDialog itemCenter(boolean center) {
        mCenter = center;
        return this;
    }

    public ClickListDialog itemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected Dialog create(Activity activity) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, mItems.toArray()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(mCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
                return v;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(ClickListDialog.this, position, mItems.get(position));
                }
            }
        });
        return new AlertDialog.Builder(activity).setTitle(mTitle).setView(list).create();
    }
}
