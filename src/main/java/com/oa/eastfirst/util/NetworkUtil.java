/*
 * Thin helpers for the old screens. Network checks and weekday names go to Utils, screen size
 * comes from the context's display metrics, passwords become MD5 hex, and bitmaps are decoded,
 * scaled and saved. saveBitmap takes its context from DimenUtils, not from a parameter.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Date;

/**
 * Network, screen, date, password and bitmap helpers of the old screens.
 */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public static String getWeekday(Date date) {
        return Utils.getWeekOfDate(date);
    }

    /**
     * Gives only the weekday name, the same as getWeekday.
     */
    public static String formatDate(Date date) {
        return getWeekday(date);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The password as sent to the server: its MD5, in hex. */
    public static String encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x keeps leading zeros, so each byte gives two hex digits and the result has
                // 32 characters; byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // On any exception, including a null input, the text comes back unchanged.
            return text;
        }
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still meets both requested sizes. For a
        // 2000x1000 image with 400x200 requested, it goes 1, 2, 4 (500x250) and stops, because 8
        // would give 250x125. A size of zero or less keeps 1.
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        // The stream closes when the block ends; any exception, such as an unreadable uri, gives
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a size of zero or less returns the input as it is. Otherwise it returns
        // a filtered copy at exactly width x height, whatever the aspect ratio.
        return bitmap == null || width <= 0 || height <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves the picture as a JPEG in the pictures folder and returns the file. */
    public static File saveBitmap(Bitmap bitmap) throws Exception {
        File dir = DimenUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when external storage is unavailable. The file name is
        // the current time in milliseconds plus .jpg.
        File file = new File(dir == null ? DimenUtils.getContext().getFilesDir() : dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 90 of 100. Write errors propagate to the caller after the stream is
            // closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
