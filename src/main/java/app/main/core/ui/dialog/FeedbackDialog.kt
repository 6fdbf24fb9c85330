/*
 * Shows a feedback dialog where the user picks one of four report options, types a city or
 * question for options 3 and 4, and submits a JSON report. The shared reportType field holds the
 * current choice and is read by the click handlers, the focus listener and the submit handler.
 * selectOption always calls resetOptions first, so at most one option looks selected. On submit
 * the choice is combined with the current location and weather into a LocationReportBean, which
 * Gson turns into JSON for the report callback before the dialog closes. The submit button's
 * background shows readiness: blue once an option that needs no text is picked or the needed text
 * is present, pale otherwise.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.WindowFeedbackInformationViewBinding
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.LocationReportBean
import com.privovan.shunxin.weather.net.bean.WeatherBean

import app.track.view.click.ClickTracker
import app.base.util.text.StringLogUtils.countDifferenceAlt
import app.base.util.text.StringLogUtils.fetchDefaultValue
import app.common.base.ext.listOrEmpty
import app.common.base.ext.logTagged as logWithDefaultTag
import app.common.base.viewmodel.BaseAnimDialog
import app.feature.core.util.map.LocationManager2
import appkit.weather.core.common.ext.getAppViewModel

/**
 * The report callback is called with the JSON string once per accepted submit, just before
 * dismiss; cancelling never calls it.
 */
class FeedbackDialog(
    context: Activity,
    val report: (String) -> Unit
) : BaseAnimDialog(context) {

    // 0 means no option has been selected yet
    private var reportType: Int =0

    // Inflated reflectively through the binding's static inflate(LayoutInflater)
    private val binding: WindowFeedbackInformationViewBinding by lazy {
        // invoke gets null as its receiver because inflate is static; setContentView runs inside
        // the lazy block, so the first access, through createBinding or initView, also attaches
        // the root view.
        val viewBinding = WindowFeedbackInformationViewBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as WindowFeedbackInformationViewBinding
        setContentView(viewBinding.root)
        viewBinding
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun createBinding(): WindowFeedbackInformationViewBinding {
        return binding
    }

    /**
     * Wires the option rows, both text fields, submit and cancel; every handler reads or writes
     * reportType.
     */
    override fun initView() {
        // Each click disables the view and re-enables it after 1000 ms
        binding.rel01.setOnClickListener { view ->
            view.isClickable = false
            selectOption(1)
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }

        binding.rel02.setOnClickListener { view ->
            view.isClickable = false
            selectOption(2)
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }

        binding.rel03.setOnClickListener { view ->
            view.isClickable = false
            selectOption(3)
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }

        binding.rel04.setOnClickListener { view ->
            view.isClickable = false
            selectOption(4)
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }

        // One textWatcher and one focusListener instance are shared by both text fields.
        binding.etQuestion.addTextChangedListener(textWatcher)
        binding.etQuestion.onFocusChangeListener = focusListener

        binding.etCity.addTextChangedListener(textWatcher)
        binding.etCity.onFocusChangeListener = focusListener

        binding.tvFeedback.setOnClickListener { view ->
            view.isClickable = false
            run {
                // With no option chosen the tap does nothing but still re-enables the button after
                // the delay below.
                if (reportType == 0) {
                    return@run
                }
                // Options 3 and 4 need their own field filled; for example option 3 with an empty
                // city field sends nothing and keeps the dialog open.
                if (reportType == 3 && TextUtils.isEmpty(binding.etCity.text)) return@run
                if (reportType == 4 && TextUtils.isEmpty(binding.etQuestion.text)) return@run
                // These stay as the literal text "null" when not overwritten, so options 1 and 2
                // always send feedbackCity as "null".
                var feedbackCity = "null"
                var reportTypeText = "null"
                when (reportType) {
                    1 -> {
                        reportTypeText = "1"
                    }

                    2 -> {
                        reportTypeText = "2"
                    }

                    3 -> {
                        reportTypeText = "3"
                        feedbackCity = binding.etCity.text.toString()
                    }

                    // Option 4 also writes into feedbackCity, so that field carries either the
                    // city or the question text depending on the option.
                    4 -> {
                        reportTypeText = "4"
                        feedbackCity = binding.etQuestion.text.toString()
                    }
                }
                // Every location field is copied as-is from the provider's current location.
                val currentLocation = LocationManager2.LocationProvider.getCurrentLocation()
                val locationReportBean = LocationReportBean()
                locationReportBean.reportType = reportTypeText
                locationReportBean.feedbackCity = feedbackCity
                locationReportBean.lng = currentLocation.lng
                locationReportBean.lat = currentLocation.lat
                locationReportBean.province = currentLocation.province
                locationReportBean.city = currentLocation.city
                locationReportBean.district = currentLocation.district
                locationReportBean.address = currentLocation.address
                locationReportBean.street = currentLocation.street
                locationReportBean.country = currentLocation.country
                // Missing weather data falls back to freshly created beans
                locationReportBean.livetemperature =
                    ((getAppViewModel().currentWeather().value ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).tc
                locationReportBean.liveweather =
                    ((getAppViewModel().currentWeather().value ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).wt
                // The today fields are only assigned when the current weather has a non-empty
                // wtablesNew list; otherwise this code leaves them untouched.
                if (((getAppViewModel().currentWeather().value ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).wtablesNew.listOrEmpty().isNotEmpty()
                ) {
                    // This list is read from fetchDefaultValue(), while the check above and
                    // todayWeatherList read the view model. The first entry's tcr is used only
                    // when the list is non-empty and countDifferenceAlt returns 0 or more;
                    // otherwise tcr comes from a fresh WtablesNewBean.
                    val todayTemperatureList =
                        ((fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                            ?: WeatherBean::class.java.newInstance()).wtablesNew.listOrEmpty()
                    locationReportBean.todaytemperature =
                        if (todayTemperatureList.listOrEmpty().isNotEmpty() && countDifferenceAlt(
                                todayTemperatureList, null, 1, null, 1
                            ) >= 0
                        ) (todayTemperatureList?.get(0) as WeatherBean.WtablesNewBean).tcr
                        else
                            WeatherBean.WtablesNewBean::class.java.newInstance().tcr

                    val todayWeatherList =
                        ((getAppViewModel().currentWeather().value ?: CurrentWeatherBean::class.java.newInstance()).weather
                            ?: WeatherBean::class.java.newInstance()).wtablesNew.listOrEmpty()
                    // Same rule as todaytemperature, but it takes wt from the first entry of the
                    // view model's list.
                    locationReportBean.todayweather =
                        if (todayWeatherList.listOrEmpty().isNotEmpty() && countDifferenceAlt(
                                todayWeatherList, null, 1, null, 1
                            ) >= 0
                        ) (todayWeatherList?.get(0) as WeatherBean.WtablesNewBean).wt
                        else
                            WeatherBean.WtablesNewBean::class.java.newInstance().wt

                }
                // The order is serialise, log, report, dismiss, so the callback sees the JSON
                // while the dialog is still showing.
                val json = Gson().toJson(locationReportBean)
                logWithDefaultTag(json)
                report(json)
                dismiss()
            }
            // This runs whether or not a report was sent, because return@run only leaves the run
            // block.
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }
        // Cancel closes the dialog without building or reporting anything.
        binding.tvCancel.setOnClickListener { view ->
            view.isClickable = false
            dismiss()
            view.postDelayed({
                view.isClickable = true
            }, 1000)
        }
    }

    /**
     * reportType is set after resetOptions, so the reset never sees the new choice.
     */
    private fun selectOption(option: Int) {
        resetOptions()
        reportType = option

        // Only options 1 and 2 turn submit blue at once. For option 3, resetOptions has just made
        // it pale, and it stays pale until the city text watcher or focus listener sees text.
        when (option) {
            1 -> {
                binding.tvFeedback.setBackgroundResource(R.drawable.shape_blue_bg)
                binding.rel01.setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
                binding.tv01.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_379bff))
                binding.im01.visibility = View.VISIBLE
            }

            2 -> {
                binding.tvFeedback.setBackgroundResource(R.drawable.shape_blue_bg)
                binding.rel02.setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
                binding.tv02.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_379bff))
                binding.im02.visibility = View.VISIBLE
            }

            3 -> {
                binding.rel03.setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
                binding.tv03.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_379bff))
                // The label is hidden and replaced by the input field in the same row;
                // resetOptions reverses this.
                binding.tv03.visibility = View.GONE
                binding.etCity.visibility = View.VISIBLE
                showKeyboard(binding.etCity)
            }

            4 -> {
                binding.rel04.setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
                binding.tv04.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_379bff))
                binding.tv04.visibility = View.GONE
                binding.etQuestion.visibility = View.VISIBLE
                showKeyboard(binding.etQuestion)
            }
        }
    }

    /**
     * Returns every row, label and icon to the unselected look, hides both input fields and makes
     * the submit button pale.
     */
    private fun resetOptions() {
        binding.tvFeedback.setBackgroundResource(R.drawable.rect_solid_97daff_border_corner_24)
        binding.rel01.setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        binding.tv01.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_333))
        binding.im01.visibility = View.INVISIBLE

        binding.rel02.setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        binding.tv02.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_333))
        binding.im02.visibility = View.INVISIBLE

        binding.rel03.setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        binding.tv03.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_333))
        binding.tv03.visibility = View.VISIBLE
        binding.etCity.visibility = View.GONE

        binding.rel04.setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        binding.tv04.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_333))
        binding.tv04.visibility = View.VISIBLE
        binding.etQuestion.visibility = View.GONE

        // Both keyboards are hidden even though at most one field was showing, because the
        // previous option is not tracked.
        hideKeyboard(binding.etCity)
        hideKeyboard(binding.etQuestion)
    }

    /**
     * The field is made focusable and focused before showSoftInput, since the input method is
     * asked to show for this specific view.
     */
    private fun showKeyboard(editText: EditText) {
        editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // This uses a hard cast, while hideKeyboard uses a safe cast and skips the call when no
        // manager is returned.
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    private fun hideKeyboard(editText: EditText) {
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // s is whichever field changed; any text turns submit blue and clearing it turns submit
        // pale again, whatever option is selected.
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                binding.tvFeedback.setBackgroundResource(R.drawable.shape_blue_bg)
            } else {
                binding.tvFeedback.setBackgroundResource(R.drawable.rect_solid_97daff_border_corner_24)
            }
        }
    }

    /**
     * Focus changes are passed to ClickTracker first. The button is then re-evaluated from the
     * field that belongs to reportType, so moving focus refreshes the colour for the active option
     * only.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        ClickTracker.trackFocusChange(v, hasFocus)
        if (reportType == 3) {
            updateSubmitButton(binding.etCity.text.toString())
        } else if (reportType == 4) {
            updateSubmitButton(binding.etQuestion.text.toString())
        }
    }

    /**
     * The same empty or non-empty rule as the text watcher, applied to a given string.
     */
    private fun updateSubmitButton(text: String) {
        if (!TextUtils.isEmpty(text)) {
            binding.tvFeedback.setBackgroundResource(R.drawable.shape_blue_bg)
        } else {
            binding.tvFeedback.setBackgroundResource(R.drawable.rect_solid_97daff_border_corner_24)
        }
    }

    /**
     * show and dismiss only call the base dialog; submit and cancel both close the dialog through
     * dismiss.
     */
    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }
}
