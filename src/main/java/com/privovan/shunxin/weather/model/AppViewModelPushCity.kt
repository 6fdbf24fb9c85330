package com.privovan.shunxin.weather.model

import com.privovan.shunxin.weather.net.bean.PushCityBean

import weatherapp.main.core.base.config.AdConfigHolder
import app.common.library.utils.SpHelper as KeyValueStore

// Falls back to a new empty bean when nothing is stored.
fun AppViewModelPushCity(): PushCityBean {
    // PushCityBean needs an accessible no-arg constructor, or the reflective fallback throws at
    // runtime.
    return KeyValueStore.instance.getObject(
        AdConfigHolder.ConfigKeys.pushCityKey(),
        PushCityBean::class.java
    ) ?: PushCityBean::class.java.newInstance()
}
