/*
 * Replaces the fragment's qixiangList with the parsed array and redraws the adapter. A null array,
 * from a failed request, leaves the old list shown. Clearing before adding keeps repeated loads
 * from doubling the rows.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.QixiangInfo;

import org.json.JSONArray;

/** Puts the loaded photos in the list in place of the old ones. */
class ShiJinSuiPaiCallback extends AjaxCallback<JSONArray> {
    private final ShiJinSuiPaiFragment fragment;

    ShiJinSuiPaiCallback(ShiJinSuiPaiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(String url, JSONArray array, AjaxStatus status) {
        if (array != null) {
            fragment.qixiangList.clear();
            fragment.qixiangList.addAll(QixiangInfo.parse(array));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
