/*
 * Implements the ad SDK's image loader interface on top of Glide, in two ways: loading a URL
 * straight into an ImageView with placeholder, error image and optional rounded corners, or
 * handing the decoded Drawable to a callback. Both paths fall back to the application context when
 * given null, start Glide from the application context, and pick a disk cache strategy from the
 * URL through resolveCacheStrategy.
 */
package app.core.feature.ad.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wss.bbb.e.common.IImageLoader;

import app.common.library.utils.AppContext;

public class GlideImageLoader implements IImageLoader {

    private static final String GIF_SUFFIX = ".gif";

    /**
     * The suffix test is case-sensitive and sees the whole string, so "a.gif" caches only the
     * decoded resource, while "a.GIF", "a.gif?x=1" and null keep ALL, which caches both source and
     * transformed data.
     */
    public static DiskCacheStrategy resolveCacheStrategy(String url) {
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
        if (url != null && url.endsWith(GIF_SUFFIX)) {
            diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        }
        return diskCacheStrategy;
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int placeholder,
                          int errorImage, int cornerRadius) {
        // A null context is replaced before use because getApplicationContext is called on it
        // below.
        if (context == null) {
            context = AppContext.Companion.getApplication();
        }
        DiskCacheStrategy diskCacheStrategy = resolveCacheStrategy(url);
        // cornerRadius is in pixels and passed to RoundedCorners. A value of 0 skips the
        // transform.
        if (cornerRadius == 0) {
            // Starting Glide from the application context ties the request to the app's lifetime
            // rather than an Activity's, so it is not cancelled when a screen stops.
            Glide.with(context.getApplicationContext()).load(url).placeholder(placeholder).error(errorImage).diskCacheStrategy(diskCacheStrategy).into(imageView);
        } else {
            Glide.with(context.getApplicationContext()).load(url).placeholder(placeholder).error(errorImage).transform(new RoundedCorners(cornerRadius)).diskCacheStrategy(diskCacheStrategy).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, String url, Callback loadCallback) {
        if (context == null) {
            context = AppContext.Companion.getApplication();
        }
        DiskCacheStrategy diskCacheStrategy = resolveCacheStrategy(url);
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .into(new CustomTarget<Drawable>() {

                          @Override
                          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                              // With a null callback the load still runs and caches, but its
                              // result is dropped.
                              if (loadCallback != null) {
                                  loadCallback.onResourceReady(resource);
                              }
                          }

                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                              // The error drawable is not passed on; the callback only gets a
                              // generic exception with no cause.
                              super.onLoadFailed(errorDrawable);

                              if (loadCallback != null) {
                                  loadCallback.onException(new Exception("image load error"));
                              }
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {

                          }
                      }
                );
    }
}
