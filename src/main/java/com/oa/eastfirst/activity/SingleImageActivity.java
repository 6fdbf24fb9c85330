/*
 * Loads the address from the "image_show" extra into imageView_show with AQuery, and gives the
 * root layout and the image their own click listeners.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseXINActivity;
import com.cyralin.weatherexpress.R;

/**
 * Shows a single image whose address is passed in the intent.
 */
public class SingleImageActivity extends BaseXINActivity {
	AQuery query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_image_layout);
		query = new AQuery(this);
		findViewById(R.id.root).setOnClickListener(
				new RootClickListener(this));
		imageView = (ImageView) findViewById(R.id.imageView_show);

		query.id(R.id.imageView_show).image(getIntent().getStringExtra("image_show"));
		imageView.setOnClickListener(
				new ImageClickListener(this));
	}

	/**
	 * Declared after onCreate but still an ordinary field, assigned before its listener is set.
	 */
	ImageView imageView;
}
