/*
 * Shows ad images in one of three layouts: large for style 1, small for style 2 and group for
 * style 4. Each layout sits in a ViewStub inside adv_image_media_cell and is inflated the first
 * time its style is shown, then kept in a field for reuse. On each call the other two layouts are
 * reset and the chosen one is hidden. The chosen layout is bound again only when the ad content
 * has images.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvenex.mediation.R;

import lib.ad.mediation.core.display.AdData;
import lib.ad.mediation.core.display.cell.MediaCell;
import lib.ad.mediation.core.display.image.GroupImageCell;
import lib.ad.mediation.core.display.image.LargeImageCell;
import lib.ad.mediation.core.display.image.SmallImageCell;
import lib.ad.mediation.core.material.AdContent;
import lib.ad.mediation.core.material.ImageItem;

import java.util.List;

public class ImageMediaCell extends FrameLayout implements MediaCell {
    private LargeImageCell largeCell;
    private GroupImageCell groupCell;
    private SmallImageCell smallCell;

    public ImageMediaCell(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ImageMediaCell(Context context, @Nullable AttributeSet set) {
        super(context, set);
        inflateLayout(context);
    }

    public ImageMediaCell(Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        inflateLayout(context);
    }

    @RequiresApi(api = 21)
    public ImageMediaCell(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.adv_image_media_cell, this);
    }

    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public void showAsStyle(int style, AdData adData, AdContent adContent) {
        // Each branch first calls reset() on the other two layouts and hide() on its own, so those
        // calls happen even when the image list turns out empty and nothing is bound.
        if (style == 1) {
            if (groupCell != null) {
                groupCell.reset();
            }
            if (smallCell != null) {
                smallCell.reset();
            }
            if (largeCell != null) {
                largeCell.hide();
            }
            // A ViewStub inflates only once and then leaves the tree, so the stub is looked up
            // only while the cell field is still null.
            if (largeCell == null) {
                ViewStub stub = findViewById(R.id.adv_image_media_cell_large_stub);
                largeCell = new LargeImageCell(stub.inflate());
            }
            List<ImageItem> imageItems = adContent.getImageList();
            // With a null or empty list the method returns right after hide(), leaving the large
            // layout unbound.
            if (imageItems == null || imageItems.isEmpty()) {
                return;
            }
            // Only the first image is used, together with the three values carried on adData.
            largeCell.bind(imageItems.get(0), adData.first, adData.second, adData.third);
        } else if (style == 4) {
            if (largeCell != null) {
                largeCell.reset();
            }
            if (smallCell != null) {
                smallCell.reset();
            }
            if (groupCell != null) {
                groupCell.hide();
            }
            if (groupCell == null) {
                ViewStub stub = findViewById(R.id.adv_image_media_cell_group_stub);
                groupCell = new GroupImageCell(stub.inflate());
            }
            List<ImageItem> imageItems = adContent.getImageList();
            // Unlike the other styles, the group layout binds the whole list.
            // Material.canShowAsStyle only allows style 4 when there are at least three images.
            if (imageItems == null || imageItems.isEmpty()) {
                return;
            }
            groupCell.bind(imageItems);
        } else if (style == 2) {
            if (groupCell != null) {
                groupCell.reset();
            }
            if (largeCell != null) {
                largeCell.reset();
            }
            if (smallCell != null) {
                smallCell.hide();
            }
            if (smallCell == null) {
                ViewStub stub = findViewById(R.id.adv_image_media_cell_small_stub);
                smallCell = new SmallImageCell(stub.inflate());
            }
            List<ImageItem> imageItems = adContent.getImageList();
            if (imageItems == null || imageItems.isEmpty()) {
                return;
            }
            smallCell.bind(imageItems.get(0));
        }
    }
}
