/*
 * Serializable tab record with a title, a code, a position and an integer subscription field.
 */
package com.privovan.shunxin.information.bean;

import java.io.Serializable;

public class TabBean implements Serializable {
    public String title;
    public String code;
    public int position;
    public int isSubscribe;
}
