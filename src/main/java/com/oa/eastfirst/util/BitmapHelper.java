/*
 * Two static picture helpers: one hands a link and an ImageView to Universal Image Loader's
 * singleton, and the other draws a bitmap through a circle into a new square bitmap.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapHelper {
    /** Loads the picture of the link into the view (Universal Image Loader, set up on first use). */
    public static void displayImage(Context context, String url, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader must be initialised before displayImage. Only the first call initialises it,
        // and it uses the application context.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(url, view);
    }

    /** The picture cut to a circle (an avatar); null stays null. */
    public static Bitmap transformBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // This is the side of the largest centred square: for 200x120 it is 120.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // For a 200x120 source, the shader shifts x by -40 and y by 0, so the source's columns 40
        // to 159 fill the square.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The circle is inscribed in the square; its corners are left undrawn.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
