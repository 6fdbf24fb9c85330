package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a city starts editing the list. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final CityManageActivity activity;

    ItemLongClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setEditMode(true);
        return true;
    }
}
