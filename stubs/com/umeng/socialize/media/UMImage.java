// Stand-in for Umeng Share's image media (not served); g and h are the fields the callers set
// (compress style and format).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle g = CompressStyle.SCALE;
    public Bitmap.CompressFormat h = Bitmap.CompressFormat.JPEG;
    public final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
