/*
 * Inflates the main layout via its binding's static inflate method, sets the binding's root as the
 * activity content, and returns the binding.
 */
package com.privovan.shunxin.weather

import android.app.Activity
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.privovan.shunxin.databinding.ActivityMainBinding

class InflateMainBinding(
    private val activity: Activity
) : Function0<ViewBinding> {
  override fun invoke(): ViewBinding {
    val binding = ActivityMainBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, activity.layoutInflater) as ActivityMainBinding
    // Each call replaces the previous content view with a new view tree.
    activity.setContentView(binding.root)
    return binding
  }
}
