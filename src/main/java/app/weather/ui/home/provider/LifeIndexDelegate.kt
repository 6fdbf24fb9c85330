package app.weather.ui.home.provider

import android.view.View
import android.widget.TextView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.feature.core.util.map.WeatherIconMapper
import app.common.base.ext.setVisibleOrGone
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter

class LifeIndexDelegate : BaseItemAdapter() {

  override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
    super.bindItem(holder, item, position)
    // Any other item type throws ClassCastException here.
    val lifestyle = item as WeatherBean.LifesBean
    // With three cells per row, positions 2, 5 and 8 hide the divider, while 0, 1, 3 and 4 keep
    // it.
    // The vertical divider is hidden on the last cell of each row of three
    holder.findView<View>(R.id.divider_ver).setVisibleOrGone((position + 1) % 3 != 0 || position == 0)
    // A result of 0 means no icon is mapped, so the image is left as it is.
    if (0 != WeatherIconMapper.getIconRes(lifestyle.name)) {
      holder.setImageResource(R.id.img, WeatherIconMapper.getIconRes(lifestyle.name))
    }
    holder.findView<TextView>(R.id.name).setVisibleOrGone(true)
    holder.setText(R.id.state, lifestyle.lv)
      .setText(R.id.name, lifestyle.name)
      .findView<View>(R.id.ll_life)
  }
}
