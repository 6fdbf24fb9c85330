package app.client.main.weather.fragment

import android.content.ComponentCallbacks
import inject.core.scope.qualifier.ScopeQualifier
import app.feature.main.core.speech.SpeechHelper
import app.base.util.text.StringLogUtils

/**
 * Each invoke looks SpeechHelper up through Koin again, passing qualifier and function through
 * unchanged.
 */
internal class SpeechHelperLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ScopeQualifier?,
    private val function: Function0<*>?
) :() -> SpeechHelper {
    override operator fun invoke(): SpeechHelper {
        return StringLogUtils.getKoin(callbacks).get(SpeechHelper::class, qualifier, function)
    }
}
