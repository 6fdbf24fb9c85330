/*
 * Shows a dialog with two wheels, one for hours from startTime to endTime inclusive and one for
 * minutes in steps of ten. hourIndex and minIndex are positions in those lists, not time values.
 * OK passes the selected hour and minute to func and then dismisses. Cancel dismisses without
 * calling func.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import app.common.base.viewmodel.BaseAnimDialog
import app.track.view.click.ClickTracker
import com.privovan.shunxin.databinding.DialogTimePickerBinding

class TimePickerDialog(
    context: Activity,
    val startTime: Int,
    val endTime: Int,
    val hourIndex: Int,
    val minIndex: Int,
    val func: (Int, Int) -> Unit
) : BaseAnimDialog(context) {

    override fun initView() {
        val hours = mutableListOf<Int>()
        val minutes = mutableListOf<Int>()
        // For example, 6 to 9 gives 6, 7, 8 and 9; if startTime is greater than endTime, the list
        // is empty.
        for (index in startTime..endTime) {
            hours.add(index)
        }
        // Gives 0, 10, 20, 30, 40 and 50, so minIndex 3 selects 30.
        minutes.addAll((0..50 step 10))
        binding.pickerHour.setData(hours.toList())
        binding.pickerMinute.setData(minutes.toList())
        binding.pickerHour.setSelectedItemPosition(hourIndex)
        binding.pickerMinute.setSelectedItemPosition(minIndex)
        binding.tvCancel.setOnClickListener {
            ClickTracker.trackClick(it)
            dismiss()
        }
        binding.tvOk.setOnClickListener {
            ClickTracker.trackClick(it)
            // Both lists hold only Int values, which this cast relies on.
            val hour = binding.pickerHour.selectedItemData as Int
            val min = binding.pickerMinute.selectedItemData as Int
            func.invoke(hour, min)
            dismiss()
        }
    }

    override fun getDimAmount() = 0.8f

    // Inflates the binding through its static inflate method and makes its root the content view
    private val binding: DialogTimePickerBinding by lazy {
        (DialogTimePickerBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogTimePickerBinding).apply { setContentView(root) }
    }

    /**
     * Returns the lazy binding, so the first call inflates it and sets the content view.
     */
    override fun createBinding(): DialogTimePickerBinding {
        return binding
    }

}
