/*
 * Gives subclasses a binding tied to the view's lifetime, plus hooks that fire only while the
 * fragment is shown. Subclasses supply vm and createBinding. The base stores the binding in
 * onCreateView and clears it in onDestroyView, so reading binding outside that span throws
 * IllegalStateException.
 */
package app.lib.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseFragment

/**
 * 带 ViewModel 与 ViewBinding 的 Fragment：onCreateView 由 createBinding 建立视图，
 * onViewCreated 依次调用 initView、initData、initListener、initObserve。
 *
 * 可见性回调：onResume 时（未隐藏）依次 onFragmentResume、onFragmentVisible、onFragmentSelected；
 * onPause 时 onFragmentPause；被 show/hide 切换时对应 onFragmentVisible / onFragmentPause。
 */
abstract class BaseVmFragment<VM : ApiViewModel, VB : ViewBinding>(layoutId: Int) : BaseFragment(layoutId) {

    abstract val vm: VM

    private var _binding: VB? = null

    /** onCreateView 与 onDestroyView 之间可用 */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding used outside the view's lifetime")

    abstract fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = createBinding(inflater, container)
        // The non-null assertion cannot fail, because the field was assigned on the line above.
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These hooks run after super.onViewCreated, and listeners are set up before observers.
        initListener()
        initObserve()
    }

    open fun initListener() {}

    open fun initObserve() {}

    open fun onFragmentResume() {}

    open fun onFragmentVisible() {}

    open fun onFragmentSelected() {}

    open fun onFragmentPause() {}

    override fun onResume() {
        super.onResume()
        // A fragment that resumes while hidden gets no callbacks here; it receives
        // onFragmentVisible later, through onHiddenChanged.
        if (!isHidden) {
            onFragmentResume()
            onFragmentVisible()
            onFragmentSelected()
        }
    }

    override fun onPause() {
        super.onPause()
        // This fires even when the fragment is hidden, so a hide followed by a pause calls
        // onFragmentPause twice.
        onFragmentPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onFragmentPause() else onFragmentVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared only after super.onDestroyView, so the base teardown can still
        // read it.
        _binding = null
    }
}
