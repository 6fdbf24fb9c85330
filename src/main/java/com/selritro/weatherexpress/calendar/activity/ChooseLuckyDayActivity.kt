/*
 * Shows two ChooseLuckyDayFragment pages, built from the positive and negative labels, in a
 * ViewPager with a two-button RadioGroup acting as tabs. initView builds the page list and adapter
 * and sizes a spacer view to the status bar. initListener then links tabs and pager in both
 * directions and wires the back button to close the screen. The view model is supplied by Koin
 * injection.
 */
package com.selritro.weatherexpress.calendar.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyralin.baselibrary.base.AacActivity
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.baselibrary.utils.FontUtils
import com.cyralin.weatherexpress.R
import com.selritro.weatherexpress.calendar.fragment.ChooseLuckyDayFragment
import com.selritro.weatherexpress.calendar.model.ChooseLuckyDayModel
import org.koin.android.ext.android.inject

/**
 * desc   : 大吉大利
 */

class ChooseLuckyDayActivity : AacActivity() {
    override fun getLayoutId(): Int = R.layout.almanac_activity_choose_lucky_day


    /**
     * Resolved lazily from Koin the first time it is read.
     */
    override val vm : ChooseLuckyDayModel by inject()

    /**
     * Page order is fixed: index 0 is the yi fragment and index 1 the ji fragment, matching the
     * radio button mapping in initListener.
     */
    private var fragments: ArrayList<ChooseLuckyDayFragment> = ArrayList()

    override fun initView(bundle: Bundle?) {
        // Makes the spacer view exactly as tall as the status bar; if the view or its layout
        // params are missing, nothing changes.
        val statusHeight = findViewById<View>(R.id.view_cld)
        statusHeight?.let { v ->
            val layoutParams= v.layoutParams
            layoutParams?.let {
                it.height = StatusBarUtil.getStatusBarHeight(this)
            }
        }
        // Clearing first keeps the list at two pages if initView runs more than once.
        fragments.clear()
        val yiFragment = ChooseLuckyDayFragment.newInstance(ChooseLuckyDayFragment.getPositiveLabel())
        val jiFragment = ChooseLuckyDayFragment.newInstance(ChooseLuckyDayFragment.getNegativeLabel())
        fragments.add(yiFragment)
        fragments.add(jiFragment)
        val adapter = PageAdapger(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day).adapter = adapter

        val jiTextView = findViewById<RadioButton>(R.id.almanac_rb_ji)
        jiTextView.typeface = FontUtils.getInstance().getTypeface(this)

        val yiTextView = findViewById<RadioButton>(R.id.almanac_rb_yi)
        yiTextView.typeface = FontUtils.getInstance().getTypeface(this)
    }

    override fun initListener() {
        super.initListener()
        // Tab to page: yi selects page 0 and ji page 1; any other id is ignored.
        findViewById<RadioGroup>(R.id.almanac_rg).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.almanac_rb_yi -> findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day).currentItem = 0
                R.id.almanac_rb_ji -> findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day).currentItem = 1
            }
        }

        findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Page to tab: a swipe updates the radio buttons so the checked tab follows the
                // visible page, e.g. swiping to page 1 checks ji and unchecks yi.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            findViewById<RadioButton>(R.id.almanac_rb_yi).isChecked = true
                            findViewById<RadioButton>(R.id.almanac_rb_ji).isChecked = false
                        }
                        1 -> {
                            findViewById<RadioButton>(R.id.almanac_rb_yi).isChecked = false
                            findViewById<RadioButton>(R.id.almanac_rb_ji).isChecked = true
                        }
                    }
                }

            })

        findViewById<FrameLayout>(R.id.almanac_back).setSingleClickListener {
            finish()
        }
    }

    /**
     * Serves pages straight from the given list, so the page count is the list size; a null
     * manager fails at fm!! with a NullPointerException.
     */
    class PageAdapger(fm: FragmentManager?, private var list: List<ChooseLuckyDayFragment>) :
        FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
