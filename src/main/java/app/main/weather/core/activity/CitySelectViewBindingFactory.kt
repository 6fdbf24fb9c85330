/*
 * Inflates the city-select layout by calling the binding's static inflate(LayoutInflater) through
 * reflection with a null receiver. It installs the root as the activity's content view and returns
 * the binding.
 */
package app.main.weather.core.activity

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.privovan.shunxin.databinding.ActivityCitySelectBinding

class CitySelectViewBindingFactory(
    private val activity: Activity) : () -> ViewBinding {

    override fun invoke(): ViewBinding {
        val method = ActivityCitySelectBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
        val invoke = method.invoke(null, activity.layoutInflater)
        val binding = invoke as ActivityCitySelectBinding
        activity.setContentView(binding.root)
        return binding
    }
}
