package com.privovan.shunxin.weather.livedata

/**
 * 页面观察的数据：即 SafeMutableLiveData（可重复注册而不叠加观察者的 MutableLiveData）。
 */
typealias ObservableValue<T> = SafeMutableLiveData<T>
