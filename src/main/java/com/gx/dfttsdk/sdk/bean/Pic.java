/*
 * A gallery picture's URL, caption and whether its save bar shows. The gallery adapter reads
 * saveVisible to send the toggled value. It is Serializable, so no Parcel code is needed.
 */
package com.gx.dfttsdk.sdk.bean;

public class Pic implements java.io.Serializable {
    private String url;
    private String description;
    private boolean saveVisible;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSaveVisible() {
        return saveVisible;
    }

    public void setSaveVisible(boolean saveVisible) {
        this.saveVisible = saveVisible;
    }
}
