/*
 * An xUtils bitmap callback for an avatar ImageView. On success the bitmap goes through
 * BitmapHelper.transformBitmap before it is shown. On failure the signed-out picture is set
 * instead.
 */
package com.oa.eastfirst.fragemnt;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyralin.weatherexpress.R;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.oa.eastfirst.util.BitmapHelper;

/** Shows the loaded avatar as a circle, or the signed-out picture when it fails. */
class AvatarLoadListener extends BitmapLoadCallBack<ImageView> {
    private final MeFragment fragment;

    AvatarLoadListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
        // The uri is not read; whichever view is passed in gets the picture, so one listener can
        // serve several avatar views.
        container.setImageBitmap(BitmapHelper.transformBitmap(bitmap));
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable failedDrawable) {
        container.setImageResource(R.drawable.unlogin_pic);
    }
}
