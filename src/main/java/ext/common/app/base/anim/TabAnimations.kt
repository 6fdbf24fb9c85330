package ext.common.app.base.anim

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 底部标签栏的收起与展开动画，位移以标签栏自身高度为单位。
 */
object TabAnimations {

    /** 收起：从原位置下移一个自身高度 */
    fun createTranslateAnimation(duration: Long): TranslateAnimation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        ).apply { this.duration = duration }

    /** 展开：从下方一个自身高度处回到原位置 */
    fun createAnimation(): TranslateAnimation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply { duration = 200 }
}
