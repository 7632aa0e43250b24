// Stand-in for CityPicker 2.0.3's OnPickListener (not served by any registry): only the members the app calls.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    /** Called on show when no located city was given. */
    void onLocate();

    void onCancel();
}
