/*
 * Full-screen ViewPager over the ImageInfo list passed as the IMAGE_INFO extra. Each page is an
 * ImageView created on demand, into which Glide loads the full-size URL. It opens on the
 * CURRENT_ITEM page, which defaults to 0.
 */
package com.gx.dfttsdk.sdk.common.view.gallerypreview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gx.dfttsdk.sdk.common.view.ninegridview.ImageInfo;

import java.util.ArrayList;

/**
 * Pages through the pictures of IMAGE_INFO, starting at CURRENT_ITEM; a tap closes it.
 */
public class ImagePreviewActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves images null, and getCount then reports zero pages.
        final ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object handed to ViewPager is the ImageView itself, so view and key are
                // compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                Glide.with(ImagePreviewActivity.this).load(images.get(position).getBigImageUrl()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // instantiateItem must add the page to the container itself. ViewPager only keeps
                // the returned object as the key.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the page here means the pager only holds the views near the current
                // page.
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
        // The pager becomes the whole content view; no layout resource is used.
        setContentView(pager);
    }
}
