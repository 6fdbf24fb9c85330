/*
 * Shows a screen that lists three weather widget previews and offers a title-bar action that opens
 * a guide on adding widgets, reporting each time the guide is shown. initData fills the title bar
 * and hands widgetList to the list adapter. onResume shows the guide once more whenever
 * WidgetGuideHelper has a pending request. The layout is attached on first access to binding, so
 * that access must come before any view work.
 */
package app.module.weather.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityWeatherWidgetBinding
import com.privovan.shunxin.weather.net.bean.WeatherWidgetBean
import app.weather.ui.home.provider.WidgetListAdapter
import app.module.weather.ui.report.AppStateHelper
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig
import app.module.weather.ui.widget.helper.WidgetGuideHelper
import app.common.base.viewmodel.BaseVmActivity
import app.common.base.viewmodel.ApiViewModel
import org.koin.android.ext.android.inject

open class WeatherWidgetBaseActivity : BaseVmActivity<ApiViewModel>() {
    /**
     * The adapter receives this list once in initData, so reassigning it afterwards does not
     * change what is shown.
     */
    var widgetList: List<WeatherWidgetBean> = ArrayList<WeatherWidgetBean>().apply {
        add(WeatherWidgetBean("今日天气", R.mipmap.img_widget_preview_41,2))
        add(WeatherWidgetBean("时钟天气", R.mipmap.img_widget_preview_42,3))
        add(WeatherWidgetBean("多功能天气", R.mipmap.img_widget_preview_43,4))
    }
    private val apiViewModel: ApiViewModel by inject()
    override fun getViewModel(): ApiViewModel = apiViewModel
    /**
     * Reading binding here is enough to inflate the layout and set it as the content view.
     */
    override fun getBinding(): ViewBinding = binding
    // Inflates the binding through its static inflate method and sets it as the content view
    @get:JvmName("widgetBinding")
    val binding: ActivityWeatherWidgetBinding by lazy {
        (ActivityWeatherWidgetBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityWeatherWidgetBinding).also { setContentView(it.root) }
    }
    override fun initData(savedInstanceState: Bundle?) {
        binding.title.setTitleText("天气小组件", "#323232")
        binding.title.setRightTvSize(14f)
        binding.title.setRightTvStr("查看如何添加")
        binding.title.setRightTvColor("#323232")
        // Tapping reports with the add-guide place id, so these showings are counted apart from
        // the ones triggered on resume.
        binding.title.setRightTvClick {
            WidgetGuideHelper.showAddGuide()
            AppStateHelper.reportShowDefault(
                AdPlacementConfig.getWidgetPageName(), adPlaceId = AdPlacementConfig.getAddGuidePlaceId())
        }
        binding.rvWidgetList.adapter = WidgetListAdapter(this,widgetList, R.layout.item_widget_item_view)
    }
    override fun onResume() {
        super.onResume()
        if (WidgetGuideHelper.isGuidePending()){
            // The flag is cleared before the guide is shown, so a later resume does not show it
            // again until the flag is set anew.
            WidgetGuideHelper.setGuidePending(false)
            WidgetGuideHelper.showAddGuide()
            AppStateHelper.reportShowDefault(
                AdPlacementConfig.getWidgetPageName(), adPlaceId = AdPlacementConfig.getResumePlaceId())
        }
    }

    override fun observeData() {}
}
