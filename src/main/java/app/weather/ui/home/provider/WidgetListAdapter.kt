package app.weather.ui.home.provider

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherWidgetBean

import app.common.library.adapter.BaseRecyclerAdapter
import app.common.library.adapter.ViewHolder
import app.main.module.feature.widget.base.WidgetRouter
import app.main.module.feature.widget.base.WidgetScreenState
import app.module.weather.ui.widget.helper.WidgetGuideHelper
import appkit.weather.core.common.ext.reportClickAd
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig

/**
 * 小组件列表页的一行：名称、预览图和“添加到桌面”。添加时请求系统把该类型的小组件放到桌面；
 * 该类型还没有登记 Provider（或系统不支持应用内添加）时改为弹出添加引导。
 */
class WidgetListAdapter(context: Context, datas: List<WeatherWidgetBean>, layoutId: Int) :
    BaseRecyclerAdapter<WeatherWidgetBean>(context, datas, layoutId) {

    override fun convert(holder: ViewHolder, bean: WeatherWidgetBean, position: Int) {
        holder.findView<TextView>(R.id.tv_widget_name).text = bean.name
        holder.findView<ImageView>(R.id.iv_widget_preview).setImageResource(bean.resId)
        holder.findView<TextView>(R.id.tv_widget_add).setOnClickListener {
            val from = AdPlacementConfig.getWidgetPageName()
            val provider = WidgetRouter.getRouteClass(bean.widgetType)
            val requested = provider != null && WidgetScreenState.openPage(mContext, provider, from)
            if (requested) {
                reportClickAd(from, subactid = WidgetRouter.getRouteName(bean.widgetType))
            } else {
                WidgetGuideHelper.showAddGuide()
            }
        }
    }
}
