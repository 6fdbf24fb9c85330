package com.melrivik.thirdlibrary.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Fragment 的 ViewBinding 委托：第一次读取时调用绑定类的静态 inflate(LayoutInflater, ViewGroup, Boolean)，
 * 视图销毁时清空，下次读取重新创建。
 */
class FragmentBindingDelegate<VB : ViewBinding>(private val clazz: Class<VB>) : ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null
    private var observing = false

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        binding?.let { return it }
        @Suppress("UNCHECKED_CAST")
        val created = clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, thisRef.layoutInflater, null, false) as VB
        binding = created
        if (!observing) {
            observing = true
            thisRef.viewLifecycleOwnerLiveData.observe(thisRef) { owner ->
                owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) binding = null
                })
            }
        }
        return created
    }
}
