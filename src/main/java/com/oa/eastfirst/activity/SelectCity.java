/*
 * Builds the city list from the DOM children of the province picked by index in SelectProvince's
 * static list, publishes it through the static mListCity and shows it. A tap passes the city's
 * position, its name and the province name to SelectCounty, which can read mListCity by that
 * position.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.BackClickListener;
import com.oa.eastfirst.adapter.AreaListAdapter;
import com.oa.eastfirst.base.BaseXINActivity;

import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Middle level of the area picker: the cities of the province chosen; a city opens its areas. */
public class SelectCity extends BaseXINActivity {
    /** Static so the next level reads a chosen city's areas by position. */
    public static List<Map<String, Object>> mListCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_list);
        // Kept final so the click listener can pass it on to the next level.
        final String province = getIntent().getStringExtra(SelectProvince.PROVINCE_NAME);
        // Defaults to the first province when the extra is missing.
        int index = getIntent().getIntExtra(SelectProvince.CITY_DATA, 0);
        // Replaced on every creation, so the list matches the province of this screen.
        mListCity = new ArrayList<Map<String, Object>>();
        // A missing province list or an index past its end leaves the city list empty.
        if (SelectProvince.mListProvince != null && index < SelectProvince.mListProvince.size()) {
            NodeList nl = (NodeList) SelectProvince.mListProvince.get(index).get("NodeList");
            for (int i = 0; i < nl.getLength(); i++) {
                // Non-element nodes, such as whitespace text, have null attributes and are
                // skipped.
                if (nl.item(i).getAttributes() == null) continue;
                Map<String, Object> map = new HashMap<String, Object>();
                // The city name is the node's "v" attribute; its child nodes are kept for the next
                // level.
                map.put("Name", nl.item(i).getAttributes().getNamedItem("v").getNodeValue());
                map.put("NodeList", nl.item(i).getChildNodes());
                mListCity.add(map);
            }
        }
        ListView lv = (ListView) findViewById(R.id.provice_list);
        lv.setAdapter(new AreaListAdapter(this, mListCity));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SelectCity.this, SelectCounty.class)
                        .putExtra(SelectProvince.CITY_ID, position)
                        .putExtra(SelectProvince.CITY_NAME, String.valueOf(mListCity.get(position).get("Name")))
                        .putExtra(SelectProvince.PROVINCE_NAME, province));
                // Finishing here means back from the area list skips the city list.
                finish();
            }
        });
        findViewById(R.id.title_back).setOnClickListener(new BackClickListener(this));
    }
}
