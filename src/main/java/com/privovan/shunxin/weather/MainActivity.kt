/*
 * Sets up the home screen in initData. The bottom bar gets the view model's tab items, and every
 * tab change goes through switchTab, whether it comes from a bar click, tabLiveData or startup.
 * switchTab keeps one fragment per tab in mainContainer, showing and hiding them rather than
 * replacing them, and records the choice in currentTab and appModel.tabKey. Launch intents are
 * handled in initData and again on each onNewIntent, and back presses close the app only when
 * repeated within two seconds.
 */
package com.privovan.shunxin.weather

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.common.base.ext.showToast
import app.common.base.viewmodel.BaseVmActivity
import app.common.library.utils.ActivityManager2
import app.client.main.weather.fragment.WeatherHostFragment
import app.feature.core.util.map.PermissionHelper
import app.feature.main.core.speech.MainViewModel
import app.main.core.ui.dialog.AdPopPresenter
import app.main.core.ui.dialog.WidgetGuideDialog
import app.main.module.feature.dialog.RedPacketPopup
import core.app.common.state.AppStateHelper
import appkit.weather.core.common.ext.appModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.privovan.shunxin.databinding.ActivityMainBinding
import com.privovan.shunxin.weather.widget.BottomTabLayout
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 首页：底部标签栏（由 MainViewModel 的标签项生成）与各标签页。
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseVmActivity<MainViewModel>() {
    /**
     * Built once, on first access through getBinding.
     */
    private val bindingLazy = lazy(InflateMainBinding(this))
    private val viewModelLazy = lazy(ResolveMainViewModel(this, null, null))
    /**
     * Key of the tab now shown; it is null before the first successful switchTab, so the first
     * switch to any non-null known key goes through.
     */
    private var currentTab: String? = null
    private var lastBackPressTime = 0L

    override fun getBinding(): ViewBinding = bindingLazy.value

    override fun getViewModel(): MainViewModel = viewModelLazy.value

    private val mainBinding: ActivityMainBinding get() = getBinding() as ActivityMainBinding

    override fun initData(savedInstanceState: Bundle?) {
        val bottomTab = mainBinding.bottomTab
        bottomTab.setItems(getViewModel().tabItems)
        bottomTab.setOnItemClickListener(object : BottomTabLayout.OnItemClickListener {
            override fun onItemClick(cmd: String?, v: View?, position: Int) = switchTab(cmd)
        })
        // Restores the tab last stored in appModel.tabKey; an unknown key is ignored, so nothing
        // is shown until another switch.
        switchTab(appModel.tabKey)
        // 资讯频道（全部频道、标签页）
        appModel.initData()
        // 回到前台时的首页弹窗广告
        AppStateHelper.instance.setPopupPresenter(AdPopPresenter)
        RedPacketPopup.instance.showGiftDialog(this)
        LaunchIntentHandler(intent)()
        PermissionHelper.request(this, AdConfigHolder.ConfigKeys.basicPermissions(), MainPermissionCallback())
        // 每天一次的权限检查上报；桌面小组件添加引导（按云控 guide_widget 的次数与间隔）
        getViewModel().showWidgetsIfNeeded(this)
        if (getViewModel().shouldShowGuide(this)) WidgetGuideDialog(this).show()
        // 锁屏壁纸（风控等级、壁纸开关与权限允许时）；启动页还在上面时留到 onResume 再设
        appModel.initScreenLock(AdConfigHolder.ConfigKeys.lockScreenWallpaperCode())
    }

    override fun onResume() {
        super.onResume()
        appModel.checkPendingScreenLock()
    }

    override fun observeData() {
        super.observeData()
        appModel.tabLiveData.observe(this) { switchTab(it) }
        appModel.controlLiveData.observe(this) { getViewModel().checkSoftwareUpdate(this, it) }
    }

    /** 切换到 cmd 对应的标签页；没有这个标签时不变 */
    fun switchTab(cmd: String?) {
        val items = getViewModel().tabItems
        // Unknown keys return before the currentTab check, so they never change the shown tab.
        val item = getViewModel().findItem(cmd) ?: return
        if (cmd == currentTab) return
        // tabFragments is indexed by the item's position in tabItems, so the two lists must line
        // up one to one.
        val fragment: Fragment = getViewModel().tabFragments[items.indexOf(item)]
        // 新标签页先加入再隐藏，下面显示它时像切回的标签页一样收到 onHiddenChanged(false)
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().add(mainBinding.mainContainer.id, fragment, cmd).hide(fragment).commitNowAllowingStateLoss()
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every other fragment in the manager, not only the previous tab.
        supportFragmentManager.fragments.filter { it !== fragment }.forEach { transaction.hide(it) }
        // The synchronous commit above has already added a new fragment, so it is normally shown
        // here rather than added.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(mainBinding.mainContainer.id, fragment, cmd)
        transaction.commitNowAllowingStateLoss()
        currentTab = cmd
        // A null cmd keeps the stored key.
        appModel.tabKey = cmd ?: appModel.tabKey
        mainBinding.bottomTab.setSelectedItemView(cmd)
    }

    /** 天气标签页（城市页的宿主）；标签里没有它时是一个未添加的新页 */
    fun weatherFragment(): WeatherHostFragment = getViewModel().tabFragments.filterIsInstance<WeatherHostFragment>().firstOrNull() ?: WeatherHostFragment()

    /** 信息流展开时隐藏底部标签栏 */
    fun hideBottom(shown: Boolean) = mainBinding.bottomTab.hideBottomBar(shown)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 城市管理页（天气标签页以 888 打开）点选的城市：翻到那一页
        if (requestCode == 888 && resultCode == RESULT_OK) weatherFragment().showCityPage(data?.getIntExtra("position", 0) ?: 0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so later getIntent calls see the new one, then handles it
        // like a launch intent.
        setIntent(intent)
        LaunchIntentHandler(intent)()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Presses at 0 ms and 1500 ms exit, as does a gap of exactly 2000 ms. Presses at 0 ms and
        // 2500 ms only show the toast again and start a new two-second window.
        val now = System.currentTimeMillis()
        // 两秒内再按一次退出
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now
            showToast("再按一次退出程序")
        } else {
            // Finishes every activity instead of calling super, so the default back handling never
            // runs.
            ActivityManager2.finishAllActivities()
        }
    }
}
