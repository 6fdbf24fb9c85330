/*
 * Overlays a loading view on an activity's content area or a fragment's parent and tracks whether
 * it is shown. Call attachActivity or attachFragment first, then setLoadingView, because the
 * default loading view is built from the attached context and show needs the container. The shown
 * flag stops show from adding the view twice and makes updateStatus do nothing while hidden; hide
 * clears the flag and runs the hide callback.
 */
package app.common.library.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.util.text.StringLogUtils
import app.common.base.ext.runSafely
import app.common.library.loading.LoadingLayout
import app.common.library.loading.LoadingView

class LoadingHelper {

    private lateinit var mContext: Context

    private var container: ViewGroup? = null

    private var loadingView: LoadingView? = null

    var status = LoadingView.LoadingStatus.defaultStatus()

    var callback: (() -> Unit)? = null

    var shown: Boolean = false

    /**
     * The default argument reads mContext, so calling this before attaching throws because the
     * lateinit is not yet set.
     */
    fun setLoadingView(loadingView: LoadingView = LoadingLayout(mContext)): LoadingHelper {
        this.loadingView = loadingView
        return this
    }

    fun attachActivity(activity: Activity): LoadingHelper {
        this.mContext = activity
        container = activity.findViewById<View>(android.R.id.content) as? ViewGroup
        return this
    }

    fun attachFragment(fragment: Fragment): LoadingHelper {
        mContext = fragment.requireContext()
        container = fragment.requireView().parent as? ViewGroup
        return this
    }

    fun updateStatus(status: String): LoadingHelper {
        if (shown) {
            this.status = status
            loadingView?.viewStatus = status
        }
        return this
    }

    fun hide() = runSafely {
        container?.removeView(loadingView)
        shown = false
        callback?.invoke()
    }

    fun show() {
        if (container == null) {
            throw Exception(" LoadingHelp must be register ")
        }
        if (!shown) {
            // Removing first keeps the view from being added while it is still a child of this
            // container.
            container?.removeView(loadingView)
            container?.addView(loadingView)
            shown = true
        }
    }

    fun reset() {
        hide()
        // After this, setLoadingView must run again before show or the listener setters have a
        // view to work on.
        loadingView = null
    }

    fun setOnHideListener(listener: () -> Unit) {
        callback = listener
    }

    fun setOnErrorClickListener(listener: () -> Unit): LoadingHelper {
        loadingView?.getErrorClickView?.setOnClickListener {
            StringLogUtils.setClickableChecked(it, it, "it", false)
            // A click resets the view to the default status, runs the listener, then makes the
            // view clickable again 1000 ms later.
            updateStatus(LoadingView.LoadingStatus.defaultStatus())
            listener()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
        return this
    }

    fun setHintText(string: String) {
        this.loadingView?.hintText = string
    }
}
