/*
 * Shows an ad-settings screen with a privacy notice and a switch for personalized ads. The switch
 * starts from the boolean stored under "ad_set_key". If nothing is stored, it defaults to the
 * opposite of isInFrequencyWindow(). Each toggle stores the new value, reports an enable or
 * disable event, passes the choice to three ad SDK calls unless isInFrequencyWindow() is true, and
 * then shows AdSettingDialog. The binding is lazy and calls setContentView on first access, so the
 * first binding access in initData is what installs the layout.
 */
package app.weather.ui.main.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfSdk
import com.melrivik.thirdlibrary.widget.SwitchButton
import com.qq.e.comm.managers.setting.GlobalSetting
import com.privovan.shunxin.databinding.ActivityAdSetBinding
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig
import weatherapp.main.core.base.config.LinkConfig
import app.main.core.ui.dialog.AdSettingDialog
import appkit.weather.core.common.ext.isInFrequencyWindow
import appkit.weather.core.common.ext.openWebPage
import appkit.weather.core.common.ext.reportEvent
import app.common.base.ext.runSafely
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity
import app.common.library.utils.SpHelper as KeyValueStore
import androidx.viewbinding.ViewBinding
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.inject

open class AdSettingActivity : BaseVmActivity<ApiViewModel>() {

    private val apiViewModel: ApiViewModel by inject()

    // 通过反射调用 inflate 创建绑定，并设置为内容视图
    private val binding by lazy {
        (ActivityAdSetBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityAdSetBinding).also { setContentView(it.root) }
    }

    /**
     * Makes the six characters starting at the first "《" clickable, blue and not underlined. In
     * the text passed from initData, "《隐私政策》" is exactly six characters long, so the span covers
     * the whole bracketed title and nothing after it.
     */
    private fun buildPrivacyText(text: String): SpannableString = SpannableString(text).apply {
        runSafely {
            // 定位《隐私政策》的起始位置
            val index = text.indexOfFirst { it.toString() == "《" }

            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebPage(
                        LinkConfig.policyUrl,
                        "隐私协议",
                        AdPlacementConfig.PageNames.privacyPage()
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = android.graphics.Color.parseColor("#FF088EFF")
                    ds.isUnderlineText = false
                }
            }, index, index + 6, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.setTitleText("广告设置")
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod, so this
        // must be set for the policy link to respond.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvContent.text = buildPrivacyText(
            "我们的合作伙伴会通过SDK收集不能识别您个人身份的信息，以此形成您的间接画像标签，并根据您的画像标签向您推荐符合您兴趣的广告，详见《隐私政策》")

        // 读取本地存储的广告开关状态
        val savedAdEnabled = KeyValueStore.instance.getBoolean("ad_set_key", !isInFrequencyWindow())
        // When nothing is stored, the switch starts on outside the frequency window and off inside
        // it.
        binding.cb.isChecked = savedAdEnabled
        binding.cb.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                // 将开关状态写入本地存储
                KeyValueStore.instance.putValue("ad_set_key", isChecked)
                if (isChecked){
                    reportEvent(AdPlacementConfig.PageNames.adEnableClick())
                }else{
                    reportEvent(AdPlacementConfig.PageNames.adDisableClick())
                }
                // The SDK choice is applied before the dialog is shown; the stored value and the
                // reported event are already updated at this point.
                setPersonalAdsChoice(isChecked)
                AdSettingDialog(this@AdSettingActivity).show()
            }

        })
    }

    /**
     * 设置个性化广告选择（统一处理广点通、快手、穿山甲）
     */
    private fun setPersonalAdsChoice(isEnabled: Boolean) {
        // Inside the frequency window, nothing is sent to any SDK, even though the toggle was
        // stored and its event reported.
        if (isInFrequencyWindow()) return
        if (!isEnabled) {
            // 禁用个性化广告
            GlobalSetting.setAgreePrivacyStrategy(false)
            com.kwad.sdk.api.KsAdSDK.setPersonalRecommend(false)
            sendAdConfig("0")
        } else {
            // 启用个性化广告
            GlobalSetting.setAgreePrivacyStrategy(true)
            com.kwad.sdk.api.KsAdSDK.setPersonalRecommend(true)
            sendAdConfig("1")
        }

    }

    /**
     * Any exception from the SDK update is printed and swallowed, so a failed update does not
     * interrupt the toggle handler.
     */
    private fun sendAdConfig(data: String) {
        try {
            TTVfSdk.updateAdConfig(
                TTVfConfig.Builder().data(buildAdConfigJson(data)).build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For "1" this produces [{"name":"personal_ads_type","value":"1"}]. On an exception it returns
     * an empty string instead.
     */
    private fun buildAdConfigJson(data: String): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("name", "personal_ads_type")
            jsonObject.put("value", data)
            val array = JSONArray()
            array.put(jsonObject)
            return array.toString()
        } catch (exception: Exception) {
            exception.printStackTrace()
            return ""
        }
    }

    override fun getViewModel(): ApiViewModel = apiViewModel

    /**
     * Calling this getter also triggers the lazy inflation if the binding has not been created
     * yet.
     */
    override fun getBinding(): ViewBinding = binding

}
