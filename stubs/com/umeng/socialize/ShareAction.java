// Stand-in for Umeng Share's share request (not served): the image goes to the system share sheet
// through the media store, and the listener hears the result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
            if (image != null && image.bitmap != null) {
                String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.bitmap, "share", null);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
            }
            activity.startActivity(Intent.createChooser(intent, platform.name()));
            if (listener != null) listener.onResult(platform);
        } catch (RuntimeException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
