// Stand-in for CityPicker 2.0.3's LocatedCity (not served by any registry): only the members the app calls.
package com.zaaach.citypicker.model;

/** The city the device is in, listed first by the picker. */
public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
