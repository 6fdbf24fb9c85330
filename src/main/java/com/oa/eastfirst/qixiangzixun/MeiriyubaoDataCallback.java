/*
 * Replaces the fragment's dataList with the parsed videos and redraws the adapter. When the
 * request fails the array is null and the old list stays. Clearing first keeps repeated loads from
 * doubling the rows.
 */
package com.oa.eastfirst.qixiangzixun;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.QixiangInfo;

import org.json.JSONArray;

/** Puts the loaded forecast videos in the list in place of the old ones. */
class MeiriyubaoDataCallback extends AjaxCallback<JSONArray> {
    private final QixiangMeiriyubao fragment;

    MeiriyubaoDataCallback(QixiangMeiriyubao fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(String url, JSONArray array, AjaxStatus status) {
        if (array != null) {
            fragment.dataList.clear();
            fragment.dataList.addAll(QixiangInfo.parse(array));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
