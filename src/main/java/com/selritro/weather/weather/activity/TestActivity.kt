package com.selritro.weather.weather.activity

import android.os.Bundle
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.utils.FragmentUtil
import com.selritro.weather.R
import com.selritro.weather.weather.fragment.SettingFragment

class TestActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initData(savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction()
        FragmentUtil.addFragment(supportFragmentManager, SettingFragment(), R.id.frame1)
        FragmentUtil.addFragment(supportFragmentManager, SettingFragment(), R.id.frame12)
    }
}
