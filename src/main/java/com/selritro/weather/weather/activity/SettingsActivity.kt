/*
 * Screen that hosts SettingFragment in the frame_setting container, loaded through FragmentUtil
 * when BaseActivity calls initData, with the layout supplied by getLayoutId.
 */
package com.selritro.weather.weather.activity

import android.os.Bundle
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.utils.FragmentUtil
import com.selritro.weather.R
import com.selritro.weather.weather.fragment.SettingFragment

class SettingsActivity : BaseActivity() {

    override fun initData(bundle: Bundle?) {

        FragmentUtil.loadFragment(supportFragmentManager, SettingFragment(), R.id.frame_setting)
    }
    override fun getLayoutId(): Int {
        return R.layout.settings_activity
    }


}
