package com.oa.eastfirst;

import android.view.View;

/** 编辑/完成: switches editing the list on and off. */
class EditClickListener implements View.OnClickListener {
    private final CityManageActivity activity;

    EditClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setEditMode(!activity.editMode);
    }
}
