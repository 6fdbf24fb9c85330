package com.gx.dfttsdk.sdk.news.bean;

import java.io.Serializable;

/**
 * The host app's signed-in user, as the news SDK keeps it.
 */
public class User implements Serializable {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
