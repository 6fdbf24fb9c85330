package com.gx.dfttsdk.sdk.common.base;

import com.gx.dfttsdk.sdk.bean.enumparams.EventEnum;

/**
 * The SDK's EventBus message: a type and its data.
 */
public class BaseEvent {
    public EventEnum type;
    public Object data;

    public static BaseEvent getInstance() {
        return new BaseEvent();
    }
}
