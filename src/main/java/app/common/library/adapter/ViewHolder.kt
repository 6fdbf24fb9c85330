/*
 * Wraps one inflated list-item layout and offers setters that fill its child views by id and
 * return the holder, so calls can be chained. A holder is built once per new row and stored in the
 * row view's tag. That lets create hand the same holder back when an adapter passes a recycled
 * convertView, changing only its position. Every setter goes through findView, which looks each id
 * up once and then serves it from a cache.
 */
package app.common.library.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * mPosition is the row index; create overwrites it on reuse, while the inflated views and cached
 * lookups stay the same.
 */
class ViewHolder(context: Context, parent: ViewGroup, layoutId: Int, private var mPosition: Int) {

    companion object {
        // Reuses the holder kept in the convertView's tag when there is one
        fun create(context: Context, convertView: View?, parent: ViewGroup, layoutId: Int, position: Int): ViewHolder {
            return if (convertView == null) ViewHolder(context, parent, layoutId, position) else {
                // The cast assumes the convertView was made by this class, whose init stores the
                // holder as the tag.
                val holder = convertView.tag as ViewHolder
                holder.mPosition = position
                holder
            }
        }
    }

    private val views = SparseArray<View>()

    var itemView: View

    init {
        // attachToRoot is false, so the parent supplies layout params but the view is not added to
        // it here.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        itemView.tag = this
    }

    fun setImageUrl(context: Context, viewId: Int, url: String): ViewHolder {
        val view = findView<ImageView>(viewId)
        view?.let {
            Glide.with(context).load(url).into(it)
        }
        return this
    }

    fun setImageUrlWithError(context: Context, viewId: Int, url: String, @DrawableRes errorImg: Int): ViewHolder {
        val view = findView<ImageView>(viewId)
        view?.let {
            Glide.with(context).load(url).error(errorImg).into(it)
        }
        return this
    }

    fun setImageDrawableTinted(context: Context, viewId: Int, @DrawableRes resId: Int, @ColorRes colorId: Int): ViewHolder {
        // The drawable is wrapped before tinting so setTint works across API levels, and the tint
        // colour is resolved from the resource id first.
        val imgDrawable: Drawable = ContextCompat.getDrawable(context, resId)!!
        val tintedImgDrawable = DrawableCompat.wrap(imgDrawable)
        DrawableCompat.setTint(tintedImgDrawable, ContextCompat.getColor(context, colorId))
        findView<ImageView>(viewId).setImageDrawable(tintedImgDrawable)
        return this
    }

    fun setImageResource(context: Context, viewId: Int, resId: Int): ViewHolder {
        val view = findView<ImageView>(viewId)
        view?.let {
            Glide.with(context).load(resId).into(it)
        }
        return this
    }

    fun setImageResourceFromFragment(context: Fragment, viewId: Int, resId: Int): ViewHolder {
        val view = findView<ImageView>(viewId)
        view?.let {
            Glide.with(context).load(resId).into(it)
        }
        return this
    }

    // Colours the first occurrence of hintText inside text
    fun setTextWithHint(viewId: Int, text: String, hintText: String): ViewHolder {
        val view = findView<TextView>(viewId)
        // Example: text "Price 10" with hint "10" gives index 6 and end 8, so those two characters
        // are coloured. A hint not found gives index -1, and the plain text is set. An empty hint
        // is found at 0, which makes end 0, so it also gets the plain text.
        val index = text.indexOf(hintText)
        val end = index + hintText.length
        if (end == 0 || index == -1) {
            view.text = text
        } else {
            val spannable = SpannableStringBuilder(text)
            // SPAN_EXCLUSIVE_INCLUSIVE lets characters later inserted at end take the colour too.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#2BB5FF")),
                index,
                end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            view.text = spannable
        }
        return this
    }

    fun setText2(viewId: Int, text: String): ViewHolder {
        val view = findView<TextView>(viewId)
        view.text = text
        return this
    }

    fun setTextValue(viewId: Int, text: String): ViewHolder {
        val view = findView<TextView>(viewId)
        view.text = text
        return this
    }

    fun <T : View> findView(viewId: Int): T {
        // On a cache hit the stored view is returned without walking the layout again; a miss runs
        // findViewById once and stores the result under the id.
        var view = views[viewId]
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

}
