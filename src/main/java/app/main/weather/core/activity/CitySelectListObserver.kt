/*
 * Observer that runs the supplied block with each emitted channel list as its receiver.
 */
package app.main.weather.core.activity

import androidx.lifecycle.Observer
import app.main.weather.core.data.bean.ChannelItem

class CitySelectListObserver constructor(
    private val block: List<ChannelItem>.() -> Unit
) : Observer<List<ChannelItem>> {

    override fun onChanged(channels: List<ChannelItem>) {
        channels.block()
    }
}
