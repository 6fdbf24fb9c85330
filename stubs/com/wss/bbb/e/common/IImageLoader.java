// Stand-in for the WSS ad-mediation SDK (closed, not served): the image loader the host app supplies.
package com.wss.bbb.e.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, ImageView imageView, String url, int placeholder, int errorImage, int radius);

    void loadImage(Context context, String url, Callback callback);

    interface Callback {
        void onResourceReady(Drawable drawable);

        void onException(Exception e);
    }
}
