/*
 * Screen that hosts a CalendarFragment. The view model is resolved on first access. The binding is
 * inflated reflectively, and its lazy block also sets it as the content view. initData creates the
 * fragment with isBack set to true and shows it in the binding's fragment container.
 */
package selnoTo.I1u4e281.Iu4e28LLL.iiI.calendar

import android.os.Bundle
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.ActivityCalendarBinding
import core.app.module.calendar.ui.CalendarFragment
import app.base.util.text.StringLogUtils.resolveCallbacks
import app.base.common.utils.FragmentUtils
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity

open class CalendarActivity : BaseVmActivity<ApiViewModel>() {

    /**
     * SYNCHRONIZED makes the resolution run once even if several threads read the property first.
     */
    private val apiViewModel: ApiViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveCallbacks(this).get(ApiViewModel::class, null, null)
    }

    // Inflated reflectively on first access and set as the content view
    private val calendarBinding: ActivityCalendarBinding by lazy {
        // inflate is static on the generated binding class, so invoke takes a null receiver;
        // getMethod throws if no such method exists.
        val binding = ActivityCalendarBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityCalendarBinding
        setContentView(binding.root)
        binding
    }

    override fun getViewModel(): ApiViewModel = apiViewModel

    override fun getBinding(): ActivityCalendarBinding = calendarBinding

    override fun initData(savedInstanceState: Bundle?) {
        val calendarFragment = CalendarFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isBack", true)
            }
        }

        // Reading fragmentContainer forces the lazy binding if nothing has yet, so the content
        // view is set before the fragment is shown.
        FragmentUtils.showFragment(supportFragmentManager, calendarFragment, calendarBinding.fragmentContainer.id)
    }
}
