/*
 * Row holder for small-picture ads; the adapter stores loaded ad material in adMaterial so that a
 * later bind can resume it.
 */
package com.cyralin.weatherexpress.information.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenvenex.shadow.mediation.g.j

/**
 * 小图广告
 */
class InfoStreamSmallPicAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var adMaterial: j? = null
}
