// Stand-in for CityPicker 2.0.3 (not served by any registry): only the members the app calls.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing the located city (first) and a built-in list of cities. */
public class CityPicker {
    private static final String[][] CITIES = {
            {"北京", "北京", "101010100"}, {"上海", "上海", "101020100"}, {"天津", "天津", "101030100"},
            {"重庆", "重庆", "101040100"}, {"广州", "广东", "101280101"}, {"深圳", "广东", "101280601"},
            {"杭州", "浙江", "101210101"}, {"南京", "江苏", "101190101"}, {"苏州", "江苏", "101190401"},
            {"成都", "四川", "101270101"}, {"武汉", "湖北", "101200101"}, {"西安", "陕西", "101110101"}};
    private final Fragment fragment;
    private boolean animation = true;
    private LocatedCity locatedCity;
    private OnPickListener listener;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener l) {
        listener = l;
        return this;
    }

    public void show() {
        final List<City> cities = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (locatedCity != null) {
            cities.add(locatedCity);
            names.add("定位城市：" + locatedCity.getName());
        }
        for (String[] c : CITIES) {
            cities.add(new City(c[0], c[1], c[2]));
            names.add(c[0]);
        }
        // A plain AlertDialog with a fixed list of twelve cities stands in for the library's
        // full-screen picker with search, hot cities and a full city list.
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle("选择城市")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPick(which, cities.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        if (!animation) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
        if (locatedCity == null) {
            listener.onLocate();
        }
    }
}
