/*
 * Shows a privacy-agreement dialog that cannot be cancelled, sized to 80% of the window width on a
 * transparent window background. Agreeing stores the privacyAgreed flag, runs the caller's
 * agreeCallback, reports consent to XMCommonManager, logs an event and dismisses. Declining logs
 * an event and exits the app. Both buttons do nothing while UserState reports a logged-in user.
 */
package com.selritro.weather.weather.window

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.c.a_2
import com.lxj.xpopup.util.XPopupUtils
import com.melrivik.baselibrary.utils.ActivityHelper
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.selritro.weather.weather.helper.EventTracker
import com.selritro.weather.weather.helper.UserState
import com.selritro.weather.weather.net.bean.WindowHintData
import com.selritro.weather.weather.prefs.PrefKeys
import com.xm.xmcommon.XMCommonManager

class AppHintDialog private constructor(private var hintData: WindowHintData) : DialogFragment() {

    var agreeCallback: (() -> Unit)? = null

    /**
     * The fragment framework recreates the dialog through this public no-argument constructor; it
     * passes an empty WindowHintData.
     */
    constructor() : this(WindowHintData())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null && dialog!!.window != null) {
            // Makes the window background transparent, so only the inflated layout shows rather
            // than the default dialog background.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        return inflater.inflate(R.layout.window_hint_view, container, false)
    }

    override fun onStart() {
        super.onStart()
        val params: ViewGroup.LayoutParams? = view?.findViewById<LinearLayout>(R.id.hintDialog)?.layoutParams
        // Width is recomputed on every start from the current window width. For example, a 1080 px
        // window gives 864 px.
        params?.width = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
        view?.findViewById<LinearLayout>(R.id.hintDialog)?.layoutParams = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Neither back nor an outside tap closes the dialog, so the two buttons are the way out.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<TextView>(R.id.tv_unAgree).setOnClickListener(QuitClickListener)
        requireView().findViewById<ShapeView>(R.id.tv_Agree).setOnClickListener {
            a_2.onClick(it)
            if (UserState.isLoggedIn()) return@setOnClickListener
            // The flag is saved before the callback runs, so code in agreeCallback already sees
            // consent recorded. A null callback is skipped.
            CacheUtils.put(PrefKeys.privacyAgreed, true)
            agreeCallback?.invoke()
            XMCommonManager.getInstance().userAgreePrivacyPolicy(context)
            EventTracker.track("newsorry-agree")
            dismiss()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object QuitClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            a_2.onClick(v)
            // A logged-in user is not logged out of the app here; the click is simply ignored.
            if (UserState.isLoggedIn()) return
            EventTracker.track("newsorry-quit")
            ActivityHelper.exitApp()
        }
    }
}
