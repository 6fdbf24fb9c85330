/*
 * Fragment that lists lucky-day activity groups for either the positive or the negative label.
 * newInstance stores the chosen label in the arguments under TYPE. setupView reads it back, builds
 * five fixed groups that each carry that label, and binds them through ChooseLuckyDayGroupAdatper
 * to a RecyclerView with a linear layout manager.
 */
package com.selritro.weatherexpress.calendar.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyralin.baselibrary.R
import com.cyralin.baselibrary.base.AacFragment
import com.cyralin.weatherexpress.calendar.adapter.ChooseLuckyDayGroupAdatper
import com.selritro.weatherexpress.calendar.base.LuckyDayData
import com.selritro.weatherexpress.calendar.base.LuckyDayGroup
import com.selritro.weatherexpress.calendar.model.ChooseLuckyDayFragmentModel
import org.koin.android.ext.android.inject

class ChooseLuckyDayFragment: AacFragment<ChooseLuckyDayFragmentModel>() {


    companion object {
        /**
         * Argument key shared by newInstance and setupView; reassigning it between the two calls
         * would lose the stored label.
         */
        var TYPE = "TYPE"
        public var positiveLabel = "宜"
        public var negativeLabel = "忌"


        fun newInstance(type: String): ChooseLuckyDayFragment {
            val bundle = Bundle()
            bundle.putString(TYPE, type);
            val fragment = ChooseLuckyDayFragment()
            fragment.setArguments(bundle)
            return fragment
        }

    }

    /**
     * Koin resolves the model lazily, on the first read of this property.
     */
    private val lazyModel: ChooseLuckyDayFragmentModel by inject()

    private var type = positiveLabel


    override fun getLayoutId(): Int {
        return com.cyralin.weatherexpress.R.layout.almanac_fragment_choose_lucky_day
    }


    override fun setupView() {
        // A missing bundle or missing key falls back to the positive label.
        type = arguments?.getString(TYPE) ?: positiveLabel;
        // resolves the injected model
        val model = lazyModel

        val data = mutableListOf<LuckyDayGroup>()
        // Each icons array holds two drawables whose names end in yi and ji, in that order; every
        // group gets the same selectType.
        data.add(LuckyDayGroup(group = "热门", content = LuckyDayData.luckyDayGroupHot, icons = intArrayOf(R.drawable.almanac_lucky_hot_yi, R.drawable.almanac_lucky_hot_ji), selectType = type))
        data.add(LuckyDayGroup(group = "生活", content = LuckyDayData.luckyDayGroupLife, icons = intArrayOf(R.drawable.almanac_lucky_life_yi, R.drawable.almanac_lucky_life_ji), selectType = type))
        data.add(LuckyDayGroup(group = "工商", content = LuckyDayData.luckyDayGroupBusiness, icons = intArrayOf(R.drawable.almanac_lucky_business_yi, R.drawable.almanac_lucky_business_ji), selectType = type))
        data.add(LuckyDayGroup(group = "建筑", content = LuckyDayData.luckyDayGroupBuild, icons = intArrayOf(R.drawable.almanac_lucky_build_yi, R.drawable.almanac_lucky_build_ji), selectType = type))
        data.add(LuckyDayGroup(group = "祭祀", content = LuckyDayData.luckyDayGroupSacrifices, icons = intArrayOf(R.drawable.almanac_lucky_sacrifices_yi, R.drawable.almanac_lucky_sacrifices_ji), selectType = type))



        // True only when type is exactly "宜": an argument of "忌" gives false, and no argument
        // gives the default "宜" and so true.
        val isSelectYi = !TextUtils.isEmpty(type) && TextUtils.equals("宜",type)
        val adapter = ChooseLuckyDayGroupAdatper(data = data, isSelectYi = isSelectYi)
        // The fragment's view must exist when setupView runs, or the !! throws.
        view!!.findViewById<RecyclerView>(com.cyralin.weatherexpress.R.id.alamanac_rv_choose_lucky_day_group).adapter = adapter
        view!!.findViewById<RecyclerView>(com.cyralin.weatherexpress.R.id.alamanac_rv_choose_lucky_day_group).layoutManager = LinearLayoutManager(context)
    }
}
