/*
 * Hosts one ad's media area: an image cell and a video cell stacked in a FrameLayout, plus a label
 * image anchored in the bottom-right corner. Every constructor runs setupViews, so all three
 * children exist before any other call. showAsStyle picks a cell from the style number, hides the
 * other with GONE and hands the ad data to the chosen cell, which builds its own content.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvenex.shadow.mediation.display.image.ImageMediaCell;

import lib.ad.mediation.core.display.AdData;
import lib.ad.mediation.core.display.cell.MediaCell;
import lib.ad.mediation.core.display.cell.MediaContainer;
import lib.ad.mediation.core.display.cell.VideoCell;
import lib.ad.mediation.core.material.AdContent;

public class MediaView extends FrameLayout implements MediaContainer {
    private MediaCell imageCell;
    private VideoCell videoCell;
    private ImageView labelView;

    public MediaView(Context context) {
        super(context);
        setupViews(context);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        setupViews(context);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        setupViews(context);
    }

    @RequiresApi(api = 21)
    public MediaView(@NonNull Context context, @Nullable AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        setupViews(context);
    }

    /**
     * Children are added in the order image, video, label. FrameLayout draws later children on
     * top, so the label stays above whichever cell is visible.
     */
    private void setupViews(Context context) {
        imageCell = new ImageMediaCell(context);
        videoCell = new VideoMediaCell(context);
        addView(imageCell.getRoot());
        addView(videoCell.getRoot());
        labelView = new ImageViewTryCatch(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(labelView, params);
    }
    
    @Override
    public MediaView getRoot() {
        return this;
    }

    /**
     * Returns the corner label so callers can set its image; this view only creates and positions
     * it.
     */
    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public void showAsStyle(int style, AdData adData, AdContent adContent) {
        // styles 1, 2 and 4 are image layouts, 8 and 32 are video layouts
        if (style == 1 || style == 2
                || style == 4) {
            videoCell.setVisibility(GONE);
            imageCell.setVisibility(VISIBLE);
            imageCell.showAsStyle(style, adData, adContent);
        } else if (style == 8
                || style == 32) {
            imageCell.setVisibility(GONE);
            videoCell.setVisibility(VISIBLE);
            videoCell.showAsStyle(style, adData, adContent);
        }
    }
}
