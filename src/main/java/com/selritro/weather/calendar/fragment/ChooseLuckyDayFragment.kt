/*
 * Shows five fixed groups of lucky-day items in a vertical list, for either the 宜 or the 忌 type
 * chosen by the caller. newInstance stores the type in the arguments, and initView reads it back,
 * falling back to 宜. initView then builds each group from that type, a title, its item list and a
 * pair of icons. It passes the groups to the adapter with an isYi flag. The view model is fetched
 * from Koin on first access.
 */
package com.selritro.weather.calendar.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivik.baselibrary.base.AacFragment
import com.selritro.weather.R
import com.selritro.weather.calendar.adapter.ChooseLuckyDayGroupAdatper
import com.selritro.weather.calendar.base.LuckyDayData
import com.selritro.weather.calendar.base.LuckyDayGroup
import com.selritro.weather.calendar.model.ChooseLuckyDayFragmentModel
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.almanac_fragment_choose_lucky_day.view.*
import org.koin.android.ext.android.get

/**
 * Describe : 选择日子的Fragment
 */

class ChooseLuckyDayFragment : AacFragment<ChooseLuckyDayFragmentModel>() {

    /**
     * NONE skips locking, so this should only be read from one thread, here the main thread
     * through initView.
     */
    private val model: ChooseLuckyDayFragmentModel by lazy(LazyThreadSafetyMode.NONE) {
        get<ChooseLuckyDayFragmentModel>()
    }
    private var type: String = ChooseLuckyDayFragment.YI_VALUE

    override fun initView() {
        // With no arguments or no TYPE entry, the fragment falls back to the 宜 list.
        type = arguments?.getString(TYPE_KEY) ?: YI_VALUE
        // 访问model，触发其懒加载创建
        model
        val groups: MutableList<LuckyDayGroup> = mutableListOf()
        // In each icon array the drawable ending in yi comes first and the one ending in ji
        // second.
        groups.add(LuckyDayGroup(type, "热门", LuckyDayData.hotItems, intArrayOf(R.drawable.almanac_lucky_hot_yi, R.drawable.almanac_lucky_hot_ji)))
        groups.add(LuckyDayGroup(type, "生活", LuckyDayData.lifeItems, intArrayOf(R.drawable.almanac_lucky_life_yi, R.drawable.almanac_lucky_life_ji)))
        groups.add(LuckyDayGroup(type, "工商", LuckyDayData.businessItems, intArrayOf(R.drawable.almanac_lucky_business_yi, R.drawable.almanac_lucky_business_ji)))
        groups.add(LuckyDayGroup(type, "建筑", LuckyDayData.buildItems, intArrayOf(R.drawable.almanac_lucky_build_yi, R.drawable.almanac_lucky_build_ji)))
        groups.add(LuckyDayGroup(type, "祭祀", LuckyDayData.sacrificeItems, intArrayOf(R.drawable.almanac_lucky_sacrifices_yi, R.drawable.almanac_lucky_sacrifices_ji)))
        // True only for exactly 宜; 忌 or any other string gives false.
        val isYi = !TextUtils.isEmpty(type) && TextUtils.equals(YI_VALUE, type)
        val chooseLuckyDayGroupAdatper = ChooseLuckyDayGroupAdatper(groups, isYi)
        // view!! throws if initView runs before the layout from getLayoutId has been inflated.
        view!!.alamanac_rv_choose_lucky_day_group.adapter = chooseLuckyDayGroupAdatper
        (view!!.alamanac_rv_choose_lucky_day_group).layoutManager = LinearLayoutManager(context)
    }

    override fun getLayoutId(): Int = R.layout.almanac_fragment_choose_lucky_day


    companion object {
        /**
         * The key and type strings are private, and callers read the type values through yiValue
         * and jiValue to pass to newInstance.
         */
        private var TYPE_KEY: String = "TYPE"
        private var YI_VALUE: String = "宜"
        private var JI_VALUE: String = "忌"
        val yiValue get() = YI_VALUE
        val jiValue get() = JI_VALUE

        fun newInstance(type: String): ChooseLuckyDayFragment {
            val args = Bundle();
            val fragment = ChooseLuckyDayFragment();
            args.putString(TYPE_KEY, type)
            fragment.arguments = args;
            return fragment
        }
    }
}
