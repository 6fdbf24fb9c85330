/*
 * Abstract LinearLayout base that declares an id-keyed cached view lookup and a way to clear that
 * cache; subclasses hold the cache.
 */
package common.app.base.weather.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 逐小时天气卡片的基类；子类给出按 id 缓存的 View 查找。
 */
abstract class BaseWeatherHoursView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    abstract fun findCachedView(id: Int): View?

    abstract fun clearViewCache()
}
