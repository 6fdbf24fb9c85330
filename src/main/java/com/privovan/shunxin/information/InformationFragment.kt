/*
 * Hosts the channel pager: InfoPagerAdapter holds one page per saved tab, and the TabLayout
 * follows the ViewPager. showFeed runs when the view is created and after each change to
 * controlLiveData. It hides the whole content when isFeedAllowed is false and otherwise calls
 * showTabs. showTabs rebuilds the pages only when the saved codes differ from shownCodes, and the
 * channel edit dialog calls it again once its order is saved.
 */
package com.privovan.shunxin.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.common.base.ext.setVisibleOrGone
import app.module.weather.common.info.InfoPagerAdapter
import app.module.weather.ui.helper.TabChannelHelper
import appkit.weather.core.common.ext.appModel
import appkit.weather.core.common.ext.isAuditMode
import appkit.weather.core.common.ext.shouldShowControl
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.TabBean
import com.privovan.shunxin.information.widget.tablayout.TabLayout
import com.privovan.shunxin.weather.net.bean.ControlBean

/**
 * 资讯标签页：频道标签、频道编辑按钮和每个频道一页的文章流。云控 swtich_all[0].infostream
 * 关闭或处于审核模式时不显示资讯（与天气页底部资讯流同一规则）。
 */
class InformationFragment : Fragment() {

    private lateinit var pagerAdapter: InfoPagerAdapter
    private lateinit var viewPager: ViewPager
    private lateinit var content: View
    /**
     * Codes of the tabs now in the pager, compared by list equality, so the same codes in a new
     * order count as a change.
     */
    private var shownCodes: List<String?> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_information, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        content = view.findViewById(R.id.ll_info_content)
        viewPager = view.findViewById(R.id.info_viewpager)
        pagerAdapter = InfoPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        view.findViewById<TabLayout>(R.id.info_indicator).setupWithViewPager(viewPager)
        view.findViewById<View>(R.id.iv_info_channel).setOnClickListener {
            ChannelEditDialog(requireActivity()) { showTabs() }.show()
        }
        // AppViewModel 在发布云控之后才保存频道顺序，所以等这一轮消息处理完再读
        appModel.controlLiveData.observe(viewLifecycleOwner) { view.post { showFeed() } }
        // Also called directly, because the observer does not fire while controlLiveData has no
        // value; isFeedAllowed then falls back to a default SwtichAllBean.
        showFeed()
    }

    /** 资讯开关允许时显示频道与文章，否则整块隐藏 */
    private fun showFeed() {
        // The posted call can run after the view has been destroyed.
        if (view == null) return
        val on = isFeedAllowed()
        content.setVisibleOrGone(on)
        if (on) showTabs()
    }

    /** 按保存的频道顺序重建频道页；顺序没变时不动 */
    private fun showTabs() {
        val tabs: List<TabBean> = TabChannelHelper.getTabs(requireContext())
        val codes = tabs.map { it.code }
        if (codes == shownCodes) return
        shownCodes = codes
        pagerAdapter.setTabs(tabs)
        // Resets to the first page after a rebuild, since the old position may now point at
        // another channel or past the end.
        viewPager.currentItem = 0
    }

    companion object {
        /** 回到资讯流顶部 */
        const val ACTION_RETURN_TO_TOP = "action_info_return_to_top"

        /** 云控资讯开关：只看 swtich_all 第一项，没有时取默认值；审核模式下不显示 */
        fun isFeedAllowed(): Boolean {
            val switches = appModel.controlLiveData.value?.swtich_all
            // An empty swtich_all list is treated the same as a missing one.
            val infoFlow = switches?.firstOrNull() ?: ControlBean.SwtichAllBean()
            return shouldShowControl(infoFlow.infostream) && !isAuditMode()
        }
    }
}
