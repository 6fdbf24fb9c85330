/*
 * Lays out a row of bottom tabs, built from BottomBarItem objects, and gives each tab an equal
 * share of the width. setItems creates one view per item, records its position and command, and
 * attaches a shared click listener. That listener passes clicks to OnItemClickListener. Selection
 * is keyed by command string: tabsByTag finds the item, and tags maps a position back to a
 * command. setItems must run with a non-null list before setSelectedItemView(String), because that
 * method dereferences tabsByTag with !!.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.privovan.shunxin.R
import ext.common.app.base.anim.TabAnimations
import ext.common.app.base.bottom.BottomBarItem
import app.track.view.click.ClickTracker as Tracker
import app.track.view.click.ClickTracker as ClickHooks
import app.common.base.ext.UiUtils
import appkit.weather.core.common.ext.appModel

open class BottomTabLayout : ViewGroup {

    interface OnItemClickListener {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun onItemClick(cmd: String?, v: View?, position: Int)
    }

    /**
     * Keys are commands, with null stored as "". A duplicate command replaces the earlier item in
     * this map, while tags still gets both entries.
     */
    private var tabsByTag: LinkedHashMap<String, BottomBarItem>? = null
    /**
     * Commands in the order they were added, so setSelectedItemView(Int) can turn a position into
     * a key.
     */
    private var tags: MutableList<String>? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var selectedItem: BottomBarItem? = null
    /**
     * Clicks on this view are tracked but not forwarded, so re-tapping the current tab does
     * nothing.
     */
    private var selectedView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    public override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    public override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * Visibility is applied first. If hiding while the selected tab has tabType 0, a 400 ms
     * translate animation runs and the early return skips the generic animation.
     */
    fun hideBottomBar(hide: Boolean = false) {
        UiUtils.setVisible(this, !hide)
        if (hide) {
            if (selectedItem != null && selectedItem!!.tabType == 0) {
                val translateAnimation = TabAnimations.createTranslateAnimation(400)
                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(p0: Animation?) {
                    }

                    // The selection is checked again when the animation ends: the bar stays hidden
                    // only if a tabType 0 item is still selected.
                    override fun onAnimationEnd(p0: Animation?) {
                        UiUtils.setVisible(
                            this@BottomTabLayout,
                            selectedItem == null || selectedItem!!.tabType != 0
                        )
                    }

                    override fun onAnimationRepeat(p0: Animation?) {
                    }
                })
                startAnimation(translateAnimation)
                return
            }
        }
        startAnimation(TabAnimations.createAnimation())
    }

    /**
     * A null list keeps the current tabs. Nulling tabsByTag makes setItems allocate both a fresh
     * map and a fresh tags list, so old commands do not linger.
     */
    open fun replaceItems(items: List<BottomBarItem>?) {
        if (items == null) {
            return
        }
        removeAllViews()
        tabsByTag = null
        setItems(items)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        val horizontalPadding = paddingLeft + paddingRight
        val contentWidth = measuredWidth - horizontalPadding
        if (childCount == 0) {
            return
        }
        // Integer division; for example, a 1000 px content width with 3 children gives 333 px each
        // and leaves 1 px unused at the right.
        val childWidth = contentWidth / childCount
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            val childLeft: Int = getPaddingLeft() + index * childWidth
            // Every child spans the full height between top and bottom padding; margins are
            // ignored.
            childAt.layout(
                childLeft,
                getPaddingTop(),
                childLeft + childWidth,
                measuredHeight - getPaddingBottom()
            )
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contentHeight = 0
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = getPaddingTop() + getPaddingBottom()
        val contentWidth = size - horizontalPadding
        val childCount = childCount
        if (childCount != 0) {
            val childWidth: Int = contentWidth / childCount
            var maxHeight = 0
            for (index in 0 until childCount) {
                val childAt = getChildAt(index)
                // The cast expects MarginLayoutParams, which generateDefaultLayoutParams and both
                // generateLayoutParams overloads produce.
                val marginLayoutParams = childAt.layoutParams as MarginLayoutParams
                childAt.measure(
                    getChildMeasureSpec(
                        widthMeasureSpec,
                        horizontalPadding,
                        childWidth
                    ),
                    getChildMeasureSpec(
                        heightMeasureSpec,
                        verticalPadding,
                        marginLayoutParams.height
                    )
                )
                val measuredHeight = childAt.measuredHeight
                if (maxHeight < measuredHeight) {
                    maxHeight = measuredHeight
                }
            }
            // The row height is the tallest child; with no children, only the vertical padding is
            // reported.
            contentHeight = maxHeight
        }
        // resolveSize lets an EXACTLY or AT_MOST parent spec override or cap the wanted size.
        setMeasuredDimension(
            resolveSize(size, widthMeasureSpec),
            resolveSize(contentHeight + verticalPadding, heightMeasureSpec)
        )
    }

    open fun setItems(items: List<BottomBarItem>?) {
        if (items == null) {
            return
        }
        // A single listener serves every tab view and reads the item and position back from the
        // view's tags.
        val onClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                ClickHooks.trackClick(view)
                if (selectedView === view) {
                    return
                }
                // Disables this view for 1000 ms to drop rapid repeat taps; ClickEnableRunnable
                // turns it back on.
                view.isClickable = false
                view.postDelayed(ClickEnableRunnable(view), 1000)
                val tag: BottomBarItem = view.tag as BottomBarItem
                // A null command becomes "", matching the key used in setItems.
                val cmd = if (tag.command != null) tag.command else ""
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(
                        cmd,
                        view,
                        view.getTag(R.id.bottom_position) as Int
                    )
                }
            }
        }
        // If the map already exists because replaceItems was not used, new items are appended to
        // the existing tabs.
        if (tabsByTag == null) {
            tabsByTag = LinkedHashMap(5)
            tags = ArrayList(5)
        }
        var i = 0
        val length = UiUtils.safeList(items).size
        while (i < length) {
            val bottomBarItem: BottomBarItem = items[i]
            // A blank View stands in when createView returns null, so view indexes still match
            // item indexes.
            val createView: View = bottomBarItem.createView(this) ?: View(context)
            // Position is the index within this items list, and the click listener reports it.
            createView.setTag(R.id.bottom_position, i)
            createView.setOnClickListener(onClickListener)
            bottomBarItem.isSelected = bottomBarItem.isSelected
            val cmd: String = bottomBarItem.command ?: ""
            tabsByTag?.put(cmd, bottomBarItem)
            tags!!.add(cmd)
            addView(createView)
            i++
        }
    }

    open fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * The previous selection is cleared first, so an unknown tag leaves no item selected.
     */
    open fun setSelectedItemView(tag: String?) {
        if (selectedItem != null) {
            selectedItem?.isSelected = false
        }
        selectedItem = null
        val tabByTag: BottomBarItem? =
            tabsByTag!![if (tag != null) tag else ""]
        if (tabByTag == null) {
            return
        }
        tabByTag.isSelected = true
        selectedItem = tabByTag
        selectedView = tabByTag.view
        if (tabByTag.trackName != null) {
            tabByTag.trackName?.let { Tracker.trackTab(it) }
        }
        // The selected command is stored as the app's tab key, with "tab_weather" used when the
        // command is null.
        appModel.tabKey = selectedItem?.command ?: "tab_weather"
    }

    open fun setSelectedItemView(position: Int) {
        // A position past the end, or a call before any items are set, returns with the selection
        // unchanged.
        if (tags == null || tags!!.size <= position) {
            return
        }
        setSelectedItemView(
            tags?.get(position)
        )
    }

    /**
     * Children carry margin-capable params so onMeasure's cast holds.
     */
    class LayoutParams : MarginLayoutParams {
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        constructor(width: Int, height: Int) : super(
            width,
            height
        )

        constructor(source: ViewGroup.LayoutParams?) : super(source)
        constructor(source: MarginLayoutParams?) : super(source)
    }

    /**
     * Restores clickability on the posted view after the click delay.
     */
    private class ClickEnableRunnable internal constructor(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

}
