/*
 * Runs the draw feed in the fragment_video layout with its own adCodeId.
 */
package app.client.main.weather.fragment

import com.privovan.shunxin.R

class VideoFragment : AbstractDrawFragment(R.layout.fragment_video) {
    override var adCodeId: String = "YOUR_AD_CODE_ID"

}
