/*
 * Reacts to the voice switch on the main thread. Turning it on finishes the loading dialog, starts
 * listening and warns when the volume is too low. Turning it off stops any speech in progress and
 * resets the speak animation.
 */
package app.client.main.weather.fragment

import com.privovan.shunxin.R
import appkit.weather.core.common.ext.getAppViewModel
import app.common.base.ext.runOnMainThread
import app.common.base.ext.runSafely
import app.common.base.ext.showToastDefault
import app.core.module.ui.fragment.BaseFragment

/**
 * 语音开关回调：更新 UI，开启时开始收听，关闭时取消正在进行的播报
 */
internal fun BaseFragment.onVoiceToggle(enabled: Boolean) {
    runOnMainThread {
        // Skips the update once the fragment is detached, because getString and the binding need
        // an attached fragment.
        if (!isAdded) return@runOnMainThread

        runSafely {
            getLoadingDialog()?.finishLoading(enabled)
            if (enabled) {
                BaseFragment.startListening(this)
                if (BaseFragment.isVoiceTooLow(this)) {
                    showToastDefault(getString(R.string.weather_voice_too_low))
                }
                return@runSafely
            }

            if (BaseFragment.isSpeaking(this)) {
                BaseFragment.getNativeNui(this)?.cancelTts("")
                // The animation file depends on isFirstLoad. Setting progress to 1 after
                // cancelling leaves the icon on its last frame.
                if (getAppViewModel().isFirstLoad) BaseFragment.getBinding(this).speak.setAnimation("icon_voice_white.json")
                else BaseFragment.getBinding(this).speak.setAnimation("icon_voice.json")
                BaseFragment.getBinding(this).speak.cancelAnimation()
                BaseFragment.getBinding(this).speak.setProgress(1f)
            }
        }
    }
}
