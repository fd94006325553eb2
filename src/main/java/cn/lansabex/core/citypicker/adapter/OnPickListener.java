package cn.lansabex.core.citypicker.adapter;

import cn.lansabex.core.citypicker.model.City;

public interface OnPickListener {
    /**
     * A city was picked; position -1 (with no city) means the picker closed with no pick.
     */
    void onPick(int position, City data);

    /**
     * The picker needs the current location; answer with CityPicker.locateComplete.
     */
    void onLocate();
}
