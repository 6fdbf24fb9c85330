// Stand-in for Umeng Share's share request (not served): the image (through the media store), text,
// title and link go to the system share sheet, and the listener hears the result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Sends the share to the system share sheet, titled with the platform's enum name, not to the
 * chosen platform's own app.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage image;
    private String text;
    private String title;
    private String targetUrl;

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

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
            if (image != null && image.bitmap != null) {
                String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.bitmap, "share", null);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
            }
            if (title != null) intent.putExtra(Intent.EXTRA_SUBJECT, title);
            if (text != null || targetUrl != null) {
                intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + (targetUrl == null ? "" : " " + targetUrl));
            }
            activity.startActivity(Intent.createChooser(intent, platform.name()));
            // Success is reported once the chooser opens, not when sharing ends, and onCancel is
            // never called.
            if (listener != null) listener.onResult(platform);
        } catch (RuntimeException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
