/*
 * Resolves CitySelectViewModel from the scope reached through the component callbacks, using the
 * given qualifier and the parameters supplier, and returns it untyped for a lazy holder.
 */
package app.main.weather.core.activity

import android.content.ComponentCallbacks
import app.base.ext.common.resolveCallbacks
import app.main.weather.core.viewmodel.CitySelectViewModel
import inject.core.scope.qualifier.ScopeQualifier

class CitySelectGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ScopeQualifier,
    private val parameters: () -> Any
) : () -> Any {
    override fun invoke(): Any {
        return callbacks.resolveCallbacks().get(
            CitySelectViewModel::class, qualifier, parameters)
    }
}
