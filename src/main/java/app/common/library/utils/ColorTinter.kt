/*
 * Sets an ImageView's tint to one solid colour, given as a colour int or as a string parsed by
 * Color.parseColor.
 */
package app.common.library.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/**
 * 给图片着色（ImageView 的 tint）。
 */
object ColorTinter {
    fun tint(view: ImageView, color: Int) {
        // A single-colour list tints the image the same in every view state.
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }

    /** color 为 "#RRGGBB" 形式的颜色 */
    fun tint(view: ImageView, color: String) = tint(view, Color.parseColor(color))
}
