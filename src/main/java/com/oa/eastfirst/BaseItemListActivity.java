/*
 * Abstract base for list screens: subclasses supply loadData, and onItemClicked receives the
 * clicked ListItem along with the usual adapter arguments. The long-click hook does nothing unless
 * a subclass overrides it.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.list.ListItem;

public abstract class BaseItemListActivity extends BaseXINActivity {

	protected abstract void loadData();

	protected abstract void onItemClicked(AdapterView<?> parent, View view,
			ListItem item, int position, long id);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	};

	public void onItemLongClickListener(AdapterView<?> parent, View view,
			ListItem item, int position, long id) {

	}
}
