/*
 * Hosts two separate SettingFragment instances, one in each of the layout's frame1 and frame12
 * containers, placed through FragmentUtils when data is initialized.
 */
package com.selritro.weather.weather.activity

import android.os.Bundle
import com.melrivik.baselibrary.base.BaseActivity
import app.base.common.utils.FragmentUtils as FragmentUtil
import com.selritro.weather.R
import app.client.main.weather.fragment.SettingFragment

class TestActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initData(savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction()
        FragmentUtil.showFragment(supportFragmentManager, SettingFragment(), R.id.frame1)
        FragmentUtil.showFragment(supportFragmentManager, SettingFragment(), R.id.frame12)
    }
}
