/*
 * Kinds of BaseEvent posted on EventBus, such as AD_LIST_SHOW for ad rows.
 */
package com.gx.dfttsdk.sdk.bean.enumparams;

public enum EventEnum {
    CHANNEL_MODIFY, CHANNEL_MODIFY_SELECTED, CONFIG_FONT_SIZE_CHANGE, AD_LIST_SHOW, ACTIVITY_SEARCH_RESULT_KEYWORD
}
