/*
 * Draws one tab indicator that follows a ViewPager's scroll, either as a round-capped stroked line
 * or as a bitmap built from a drawable. Setting mViewPager records the page count and adds a
 * listener whose onPageScrolled stores the position and offset and redraws. onLayout splits the
 * width into equal slots and precomputes the centred start and the bitmap. onDraw then slides the
 * indicator, or, when animated, stretches it toward the next tab and shrinks it back, optionally
 * sized to each measured title width.
 */
package com.selritro.weather.information.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melrivik.baselibrary.utils.ImageTinter
import com.selritro.weather.R

class TabLayoutIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var mIndicatorColor = 0xff9f6def.toInt()
    private val mPaint = Paint()
    /**
     * Must not be set to null, because the setter uses field!!. The page count is read only here,
     * and each assignment adds one more listener.
     */
    var mViewPager: ViewPager? = null
        set(mViewPager) {
            field = mViewPager
            val adapter = field!!.adapter
            if (adapter != null) {
                pageCount = adapter.count
            } else {
                pageCount = 1
            }
            field!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // position is the page currently shown at the left and positionOffset is the
                    // fraction [0, 1) toward the next page; onDraw uses both.
                    mPosition = position
                    this@TabLayoutIndicator.positionOffset = positionOffset
                    invalidate()
                }

                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    private var mPosition = 0
    private var positionOffset = 0f
    private var pageCount = 1
    private var bitmapPaint: Paint? = null

    /**
     * 指示器宽度
     */
    private var indicatorWidth = 0f
    /**
     * Exists only when indicatorDrawable is set; while it is non-null, onDraw draws the bitmap
     * instead of the line.
     */
    private var indicatorBitmap: Bitmap? = null
    private var indicatorDrawable: Drawable? = null
    private var isAnimated = false
    private var useTitleWidth = false
    /**
     * Measured once, on the first onDraw that has useTitleWidth and an adapter, then cached, so
     * later title changes are not picked up.
     */
    private var titleWidths: MutableList<Float>? = null

    /**
     * 每个标签的宽度
     */
    private var itemWidth = 0

    /**
     * 起始点 文字偏移距离
     */
    private var startOffset = 0f
    private var titlePaddingRatio = 0f
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //计算每个item的宽， 一个tab屏幕分布大小相同
        itemWidth = if (pageCount < 1) {
            pageCount = 1
            width / pageCount
        } else {
            width / pageCount
        }
        //计算起始位置，可能存在误差，向上或者向下取值
        startOffset = itemWidth / 2 - indicatorWidth / 2
        // A stroke as thick as the view, drawn along height / 2, fills the full height.
        mPaint.strokeWidth = height.toFloat()
        if (indicatorDrawable != null) {
            indicatorBitmap = ImageTinter.tint(
                indicatorDrawable!!,
                indicatorWidth.toInt(),
                measuredHeight
            )
            bitmapPaint = Paint()
            bitmapPaint!!.style = Paint.Style.FILL
            bitmapPaint!!.isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (useTitleWidth && mViewPager?.adapter != null && titleWidths == null) {
            val count = mViewPager!!.adapter!!.count
            val widthList: MutableList<Float> = ArrayList(count)
            for (i in 0 until count) {
                val pageTitle = if (i < (mViewPager?.adapter?.count ?: 0) && mViewPager?.adapter?.getPageTitle(i) != null) {
                    val title = mViewPager?.adapter?.getPageTitle(i)
                    val rect = Rect()
                    val strTitle = title.toString()
                    mPaint.getTextBounds(strTitle, 0, strTitle.length, rect)
                    rect.width().toFloat()
                } else {
                    0f
                }
                // With a ratio set, a 50 px title and a ratio of 1.2 give 60; with a ratio of 0
                // the width is scaled by density, so 50 at density 3 gives 150.5.
                val padding = if (titlePaddingRatio != 0f) titlePaddingRatio * pageTitle else pageTitle * context.resources.displayMetrics.density + 0.5f
                widthList.add(padding)
            }
            titleWidths = widthList
        }
        if (isAnimated) {
            val left: Float
            val right: Float
            // First half: the left edge stays and the right edge grows. With itemWidth 360,
            // startOffset 170, width 20, position 0 and offset 0.5, right is 190 + 360 = 550, the
            // next tab's right edge.
            if (positionOffset <= 0.5) {
                // With title widths, left is centred on the current title. At offset 0.5, right
                // reaches the next slot's centre plus half the next title width, which is where
                // the second half starts; on the last page getPageWidth falls back to
                // indicatorWidth.
                if (useTitleWidth) {
                   left = itemWidth * mPosition + itemWidth / 2 - getPageWidth(mPosition) / 2
                    right = left + getPageWidth(mPosition) + (itemWidth * 2 - getPageWidth(mPosition) + getPageWidth(mPosition + 1)) * positionOffset
                } else {
                    left = itemWidth * mPosition + startOffset
                    right = left + indicatorWidth + 2 * itemWidth * positionOffset
                }
            } else {
                if (useTitleWidth) {
                    right = (itemWidth * (mPosition + 1) + itemWidth / 2).toFloat() + getPageWidth(mPosition + 1) / 2
                    left = itemWidth * mPosition + itemWidth / 2 - getPageWidth(mPosition) / 2 + (itemWidth * 2 + getPageWidth(mPosition) - getPageWidth(mPosition + 1)) * (positionOffset - 0.5f)
                } else {
                    right = (mPosition + 1) * itemWidth + startOffset + indicatorWidth
                    left = startOffset + mPosition * itemWidth + 2 * itemWidth * (positionOffset - 0.5f)
                }
            }
            // The bitmap is re-tinted on each frame to right - left, so its width follows the
            // stretch.
            if (indicatorBitmap != null) {
                //put the bitmap at the position
                indicatorBitmap = ImageTinter.tint(
                    indicatorDrawable!!, (right - left).toInt(),
                    measuredHeight
                )
                canvas?.drawBitmap(indicatorBitmap!!, left, 0f, bitmapPaint)
            } else {
                canvas?.drawLine(left, height / 2f, right, height / 2f, mPaint)
            }
        } else {
            // Not animated: a fixed-width indicator slides one slot per page, moved by itemWidth
            // times the offset.
            val start = itemWidth * mPosition + startOffset + itemWidth * positionOffset
            if (indicatorBitmap != null) {
                //put the bitmap at the position
                canvas?.drawBitmap(indicatorBitmap!!, start, 0f, bitmapPaint)
            } else {
                //put the line at the position
                canvas?.drawLine(
                    start, height / 2f, start + indicatorWidth,
                    height / 2f, mPaint
                )
            }
        }
    }

    private fun getPageWidth(position: Int): Float {
        return if (titleWidths != null && position < titleWidths!!.size) {
            titleWidths!![position]
        } else {
            indicatorWidth
        }
    }

    /**
     * Runs after the property initializers above, so attribute values overwrite their defaults;
     * indicator_width falls back to 20 px.
     */
    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.TabLayoutIndicator)
            indicatorWidth = ta.getDimension(R.styleable.TabLayoutIndicator_indicator_width, 20f)
            mIndicatorColor = ta.getColor(R.styleable.TabLayoutIndicator_indicator_color, mIndicatorColor)
            indicatorDrawable = ta.getDrawable(R.styleable.TabLayoutIndicator_indicator_drawable)
            isAnimated = ta.getBoolean(R.styleable.TabLayoutIndicator_indicator_animated, false)
            useTitleWidth = ta.getBoolean(R.styleable.TabLayoutIndicator_indicator_fit_title, false)
            titlePaddingRatio = ta.getFloat(R.styleable.TabLayoutIndicator_indicator_padding_ratio, 0f)
            ta.recycle()
        }
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.color = mIndicatorColor
    }
}
