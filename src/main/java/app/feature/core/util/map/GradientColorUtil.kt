/*
 * Blends two ARGB colours per channel, using one shared ArgbEvaluator.
 */
package app.feature.core.util.map

import android.animation.ArgbEvaluator

/** 两色之间按比例取色（0 为起始色，1 为结束色） */
object GradientColorUtil {
    private val evaluator = ArgbEvaluator()

    /**
     * For example, fraction 0.5 between opaque black and opaque white gives mid grey.
     */
    fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int = evaluator.evaluate(fraction, startColor, endColor) as Int
}
