/*
 * Supplies a SpeechHelper on every invoke by resolving one from the Koin container reachable from
 * the given component, passing the optional qualifier and function along.
 */
package app.client.main.weather.fragment

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier as ScopeQualifier
import org.koin.android.ext.android.getKoin
import app.feature.main.core.speech.SpeechHelper

internal class SpeechHelperLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ScopeQualifier?,
    private val function: Function0<Nothing>?
) :() -> SpeechHelper {
    override operator fun invoke(): SpeechHelper {
        return callbacks.getKoin().get(SpeechHelper::class, qualifier, function)
    }
}
