/*
 * Base for the app's activities. onCreate makes the status bar translucent, inflates getLayoutId,
 * then calls initData, observeViewModel and afterViewInit in that order, so views exist in all
 * three. attachBaseContext fills instance and mActivity before onCreate, and the lazy
 * loadingHelper needs them because it builds its LoadingLayout from instance. The activity's
 * visibility is written to PrefUtils in onResume and onStop. initTitle, setTitleIcon and
 * setTopBarColor work on a shared top-bar layout, so its ids must be in the content view.
 */
package com.melrivik.baselibrary.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melrivik.baselibrary.R
import com.melrivik.baselibrary.ext.applyStatusBarPadding
import app.common.library.utils.AppContext as AppContextHolder
import com.melrivik.baselibrary.utils.ImageTinter
import app.common.library.utils.LoadingHelper
import com.melrivik.baselibrary.utils.PrefUtils
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import app.common.library.loading.LoadingLayout
import kotlin.properties.Delegates

abstract class BaseActivity : FragmentActivity() {
    /**
     * Both notNull delegates throw IllegalStateException if read before attachBaseContext assigns
     * them.
     */
    var instance by Delegates.notNull<Context>()
    protected var mActivity by Delegates.notNull<FragmentActivity>()

    //遮罩
    val loadingHelper by lazy {
        LoadingHelper().run {
            attachActivity(this@BaseActivity)

            //添加加载遮罩布局
            setLoadingView(LoadingLayout(instance))
            setOnErrorClickListener { onLoadingRetry() }
            this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)

        StatusBarUtil.setStatusBarMode(this ,3,true)

        setContentView(getLayoutId())

        initData(savedInstanceState)
        observeViewModel()
        afterViewInit()


    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        instance = this
        mActivity = this
    }

    override fun onResume() {
        super.onResume()
        PrefUtils.setActivityVisible(this, true)
    }

    override fun onStop() {
        super.onStop()
        PrefUtils.setActivityVisible(this, false)
    }

    protected open fun afterViewInit() {}
    abstract fun getLayoutId(): Int
    abstract fun initData(savedInstanceState: Bundle?)
    protected open fun observeViewModel() {
    }

    protected open fun onLoadingRetry() {
    }

    protected open fun onBackClick() {
    }

    /**
     * 公共标题
     */
    fun initTitle(title: String = "", themeColor: String = "") {

        val llTopBar = findViewById<LinearLayout>(R.id.ll_topbar)
        applyStatusBarPadding(llTopBar, true)

        // The status bar spacer view is resized to the system status bar height, and only when its
        // params are margin params.
        if (findViewById<View>(R.id.status_bar).layoutParams is ViewGroup.MarginLayoutParams) {
            findViewById<View>(R.id.status_bar).layoutParams.height =
                StatusBarUtil.getStatusBarHeight(AppContextHolder.getContext())
            findViewById<View>(R.id.status_bar).requestLayout()
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            // finish runs before onBackClick, so the hook runs while the activity is already
            // finishing.
            finish()
            onBackClick()
        }

        if (title.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        // Color.parseColor throws IllegalArgumentException for a malformed value such as "red1".
        // With no themeColor, the title and back icon fall back to #222222.
        if (themeColor.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor(themeColor))
            ImageTinter.tint(findViewById<ImageView>(R.id.back), themeColor)
        } else {
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#222222"))
            ImageTinter.tint(findViewById<ImageView>(R.id.back), "#222222")
        }

    }

    /**
     * 设置标题图标及其颜色
     */
    fun setTitleIcon(iconRes: Int, color: String) {
        findViewById<ImageView>(R.id.title_icon).setImageResource(iconRes)

        // An empty color leaves the icon untinted.
        if (color.isNotEmpty()) {
            ImageTinter.tint(findViewById<ImageView>(R.id.title_icon), color)
        }

    }

    /**
     * 设置topBar颜色
     */
    fun setTopBarColor(color: String) {
        findViewById<LinearLayout>(R.id.ll_topbar).setBackgroundColor(Color.parseColor(color))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because loadingHelper is lazy, an activity that never showed the overlay builds the
        // helper here only to reset it.
        loadingHelper.run {
            reset()
        }
    }

}
