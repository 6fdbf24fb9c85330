/*
 * Extends MutableLiveData with observeSafely, which removes earlier registrations before observing
 * again; safeObserve and addObserver simply call it.
 */
package com.privovan.shunxin.weather.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SafeMutableLiveData<T> : MutableLiveData<T>() {

    /**
     * 先清除该 owner 的所有观察者及该观察者
     * 再重新注册观察
     */
    fun observeSafely(owner: LifecycleOwner, observer: Observer<T>) {
        // Removing the observer itself as well stops LiveData from throwing when that observer is
        // still bound to a different owner.
        removeObservers(owner)
        removeObserver(observer)
        observe(owner, observer)
    }

    fun safeObserve(owner: LifecycleOwner, observer: Observer<T>) = observeSafely(owner, observer)
    fun addObserver(owner: LifecycleOwner, observer: Observer<T>) = observeSafely(owner, observer)
}
