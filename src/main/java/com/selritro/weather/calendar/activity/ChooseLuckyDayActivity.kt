/*
 * Shows two ChooseLuckyDayFragment pages in a ViewPager, the first built from yiValue and the
 * second from jiValue, switched by a pair of radio buttons. initData builds the fragments and the
 * adapter and sets the button fonts. afterViewInit then links the radio group and the pager both
 * ways, so checking a button moves the pager and swiping the pager checks the matching button. The
 * back button finishes the activity.
 */
package com.selritro.weather.calendar.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.utils.TypefaceManager
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.fragment.ChooseLuckyDayFragment
import com.selritro.weather.calendar.model.ChooseLuckyDayModel

import org.koin.android.ext.android.inject

class ChooseLuckyDayActivity : AacBaseActivity() {

    /**
     * Injected by Koin and returned from getViewModel for the base class.
     */
    private val viewModel by inject<ChooseLuckyDayModel>()

    private var dayFragments = ArrayList<ChooseLuckyDayFragment>()

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        val cldView = findViewById<View>(R.id.view_cld)
        // The safe calls skip this step if the view or its layout params are absent; otherwise the
        // view's height is set to the status bar height.
        cldView?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)

        // Clearing first keeps the list at exactly two fragments if initData runs again, since the
        // adapter indexes it by page position.
        dayFragments.clear()
        dayFragments.add(ChooseLuckyDayFragment.newInstance(ChooseLuckyDayFragment.yiValue))
        dayFragments.add(ChooseLuckyDayFragment.newInstance(ChooseLuckyDayFragment.jiValue))
        val pagerAdapter = PageAdapger(supportFragmentManager, dayFragments)
        findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day).adapter = pagerAdapter

        val almanacRbJi = findViewById<RadioButton>(R.id.almanac_rb_ji)
        almanacRbJi.typeface = TypefaceManager.getInstance().getTypeface(this)

        val almanacRbYi = findViewById<RadioButton>(R.id.almanac_rb_yi)
        almanacRbYi.typeface = TypefaceManager.getInstance().getTypeface(this)
    }

    override fun afterViewInit() {
        super.afterViewInit()
        val almanacRg = findViewById<RadioGroup>(R.id.almanac_rg)
        almanacRg.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Button ids are compared against com.cyralin.weatherexpress.R; an id that matches
                // neither leaves the current page unchanged.
                if (checkedId == com.cyralin.weatherexpress.R.id.almanac_rb_yi) {
                    findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day).currentItem = 0
                } else if (checkedId == com.cyralin.weatherexpress.R.id.almanac_rb_ji) {
                    findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day).currentItem = 1
                }
            }
        })
        val almanacVpChooseLuckyDay = findViewById<ViewPager>(R.id.almanac_vp_choose_lucky_day)
        almanacVpChooseLuckyDay.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 exist, so both buttons are set explicitly to mirror the
                // page shown.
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

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        val almanacBack = findViewById<FrameLayout>(R.id.almanac_back)
        // 防止重复点击，1秒后恢复可点击
        almanacBack.setOnClickListener { view ->
            view.isClickable = false
            finish()
            // The re-enable runs one second later through the view's message queue, after finish()
            // has already been requested.
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.almanac_activity_choose_lucky_day
    }

    /**
     * fm!! throws a NullPointerException when no FragmentManager is given; the page count and
     * order come straight from list, so index 0 is the yi page and index 1 is the ji page.
     */
    class PageAdapger(fm: FragmentManager?, private val list: List<ChooseLuckyDayFragment>) : FragmentPagerAdapter(fm!!) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }

}
