/*
 * Toggles the city list's edit mode on tap: disables the tapped view, swaps the right button's
 * caption, updates the add-city view, flips editMode, refreshes the adapter, then re-enables the
 * view after the interval.
 */
package com.cyralin.weatherexpress.weather.activity

import android.view.View
import android.widget.TextView
import com.cyralin.baselibray.wegdit.shapview.ShapeView
import com.cyralin.baselibrary.util.Logger
import com.cyralin.weatherexpress.R

class EditToggleClickListener internal constructor(
    private val setSingleClickListener: View,
    private val interval: Long,
    private val activity: CityListManageActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        v.setClickable(false)
        setSingleClickListener.run {
            // The caption and the add-city visibility are both derived from editMode before it is
            // flipped below, so they reflect the mode being left.
            if (activity.editMode) {
                activity.findViewById<TextView>(R.id.citymanager_btn_right).text = "编辑"
            } else {
                activity.findViewById<TextView>(R.id.citymanager_btn_right).text = "完成"
            }
            activity.findViewById<ShapeView>(R.id.add_city).run {
                Logger.setVisible(this, activity.editMode)
            }
            activity.editMode = !activity.editMode
            // a missing adapter is replaced by a fresh instance
            (activity.adapter ?: CityListManageActivity.CityListAdapter::class.java.newInstance()).notifyDataSetChanged()
            v.postDelayed(EditToggleRunnable(v), interval)
        }
    }
}
