/*
 * Base for ViewModel-backed fragments: observeViewModel runs from onCreate, before any view
 * exists, and the root view always comes from getLayoutId.
 */
package com.melrivik.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class AacFragment<VM : BaseViewModel> : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }
    final override fun inflateRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Passing container with attach false gives the root its parent's layout params without
        // adding it to the parent.
        rootView = inflater.inflate(getLayoutId(), container, false)
        rootView?.apply {
        }
        return rootView
    }

    /**
     * 观察 ViewModel
     */
    protected open fun observeViewModel() {

    }


}
