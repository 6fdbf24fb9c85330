/*
 * Holds a thumbnail URL and a full-size URL for one picture. It is Serializable so a list of these
 * can travel in an Intent extra, as ImagePreviewActivity reads from IMAGE_INFO.
 */
package com.gx.dfttsdk.sdk.common.view.ninegridview;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
