/*
 * Shows a centered popup where the user picks one of three kinds of location feedback, optionally
 * types a city, and passes a JSON report to a caller-supplied listener. Each option row calls
 * applyType, which first resets all rows to their unselected look, then stores the choice in
 * selectedType and highlights the chosen row. For the third option, applyType swaps the row's
 * label for the city text field and opens the keyboard. The submit handler reads selectedType and
 * the city text and adds the stored location and the view model's current weather. It serializes
 * the result with Gson, hands it to the listener and dismisses the popup.
 */
package com.selritro.weather.weather.window

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.melrivik.baselibrary.utils.logJson
import com.melrivik.baselibrary.utils.orEmptyList
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.helper.LocationHolder
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.LocationReportBean
import com.selritro.weather.weather.net.bean.WeatherBean

/**
 * The layout comes from getImplLayoutId, so every findViewById call here depends on the ids in
 * that layout.
 */
class FeedBackInfoWindow(context: Context) : CenterPopupView(context) {

    /**
     * Only applyType writes this field, and only the submit handler reads it; rows one and two set
     * it to 1 and 2.
     */
    private var selectedType = 0 /*0：未选择*/ /*3：手动编辑城市*/
    /**
     * Receives the serialized report. If this is still null on submit, the popup dismisses without
     * delivering anything.
     */
    private var selectListener: ((String) -> Unit)? = null

    fun setSelecetListener(mListener: (String) -> Unit) {
        selectListener = mListener
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RelativeLayout>(R.id.rel01).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                com.bytedance.applog.c.a_2.onClick(v)

                // Disabling the view and re-enabling it one second later through postDelayed drops
                // quick repeat taps. Every handler in this popup follows the same pattern.
                v.isClickable = false

                applyType(1)

                v.postDelayed({
                    v.isClickable = true
                }, 1000)
            }
        })

        findViewById<RelativeLayout>(R.id.rel02).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                com.bytedance.applog.c.a_2.onClick(v)

                v.isClickable = false

                applyType(2)

                v.postDelayed({
                    v.isClickable = true
                }, 1000)
            }
        })

        //手动编辑城市
        findViewById<RelativeLayout>(R.id.rel03).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                com.bytedance.applog.c.a_2.onClick(v)

                v.isClickable = false

                applyType(3)

                v.postDelayed({
                    v.isClickable = true
                }, 1000)
            }
        })

        // Keeps the submit button's look in step with the city field: any text gives the blue
        // background and empty text gives the light one. After applyType(3), the button turns blue
        // only once the user types something.
        findViewById<EditText>(R.id.et_city).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty())
                    findViewById<TextView>(R.id.tv_feedback).setBackgroundResource(R.drawable.shape_blue_bg)
                else
                    findViewById<TextView>(R.id.tv_feedback).setBackgroundResource(R.drawable.rect_solid_97daff_border_corner_24)
            }
        })

        //反馈
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                com.bytedance.applog.c.a_2.onClick(v)

                v.isClickable = false

                // Copies the field so the checks and the when block below all see the same value.
                val reportType = selectedType

                // Nothing is sent, and the popup stays open, when no option is chosen or when
                // option 3 has an empty city. For example, selectedType 3 with a blank field does
                // nothing except re-enable the button after the delay.
                if (reportType != 0 &&
                    !(reportType == 3 && TextUtils.isEmpty(findViewById<EditText>(R.id.et_city).text))
                ) {

                    // These defaults are the literal text "null", not a JSON null, so Gson writes
                    // them as strings. Types 1 and 2 keep feedbackCity as that text, and only type
                    // 3 replaces it with the typed city.
                    var reportTypeStr = "null"
                    var feedbackCity = "null"
                    when (reportType) {
                        1 -> {
                            reportTypeStr = "1"
                            feedbackCity = "null"
                        }
                        2 -> {
                            reportTypeStr = "2"
                            feedbackCity = "null"
                        }
                        3 -> {
                            reportTypeStr = "3"
                            feedbackCity = findViewById<EditText>(R.id.et_city).text.toString()
                        }
                    }

                    //当前定位信息
                    val mLocationData = LocationHolder.getLocation()

                    val mLocationReportBean = LocationReportBean()
                    mLocationReportBean.reportType = reportTypeStr
                    mLocationReportBean.feedbackCity = feedbackCity
                    mLocationReportBean.lng = mLocationData.lng
                    mLocationReportBean.lat = mLocationData.lat
                    mLocationReportBean.province = mLocationData.province
                    mLocationReportBean.city = mLocationData.city
                    mLocationReportBean.district = mLocationData.district
                    mLocationReportBean.address = mLocationData.address
                    mLocationReportBean.street = mLocationData.street
                    mLocationReportBean.country = mLocationData.country

                    //当前天气信息
                    mLocationReportBean.livetemperature = ((AppHolder.instance.viewModel.currentWeather.value
                        ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).tc
                    mLocationReportBean.liveweather = ((AppHolder.instance.viewModel.currentWeather.value
                        ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).wt
                    // The today fields are filled only when wtablesNew has at least one entry, and
                    // both come from entry 0. With an empty or null list, orEmptyList yields an
                    // empty list, so both fields keep their defaults.
                    if (((AppHolder.instance.viewModel.currentWeather.value
                            ?: CurrentWeatherBean::class.java.newInstance()).weather
                            ?: WeatherBean::class.java.newInstance()).wtablesNew.orEmptyList().isNotEmpty()
                    ) {
                        val temperatureTables = ((AppHolder.instance.viewModel.currentWeather.value
                            ?: CurrentWeatherBean::class.java.newInstance()).weather
                            ?: WeatherBean::class.java.newInstance()).wtablesNew.orEmptyList()
                        mLocationReportBean.todaytemperature = temperatureTables[0].tcr
                        val weatherTables = ((AppHolder.instance.viewModel.currentWeather.value
                            ?: CurrentWeatherBean::class.java.newInstance()).weather
                            ?: WeatherBean::class.java.newInstance()).wtablesNew.orEmptyList()
                        mLocationReportBean.todayweather = weatherTables[0].wt
                    }
                    // The report is serialized only after every field is set, so the listener and
                    // the log both get the complete bean.
                    val jsonString = Gson().toJson(mLocationReportBean)


                    jsonString.logJson()

                    selectListener?.invoke(jsonString)

                    // Dismissal happens only on a successful submit; the re-enable below still
                    // runs either way.
                    dismiss()
                }

                v.postDelayed({
                    v.isClickable = true
                }, 1000)

            }
        })

        //取消
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                com.bytedance.applog.c.a_2.onClick(v)

                v.isClickable = false

                //关闭弹窗
                dismiss()

                v.postDelayed({
                    v.isClickable = true
                }, 1000)
            }
        })
    }

    /**
     * Resets first, then highlights. The reset hides the city field, restores the tv03 label,
     * turns the submit button light and closes the keyboard, so switching away from option 3
     * leaves no leftover input state.
     */
    private fun applyType(type: Int) {

        findViewById<TextView>(R.id.tv_feedback).setBackgroundResource(R.drawable.rect_solid_97daff_border_corner_24)
        findViewById<RelativeLayout>(R.id.rel01).setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        findViewById<TextView>(R.id.tv01).setTextColor(ContextCompat.getColor(context, R.color.color_333))
        findViewById<ImageView>(R.id.im01).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rel02).setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        findViewById<TextView>(R.id.tv02).setTextColor(ContextCompat.getColor(context, R.color.color_333))
        findViewById<ImageView>(R.id.im02).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rel03).setBackgroundResource(R.drawable.shape_f2f2f2_bg)
        findViewById<TextView>(R.id.tv03).setTextColor(ContextCompat.getColor(context, R.color.color_333))
        findViewById<TextView>(R.id.tv03).visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_city).visibility = View.GONE
        val hiddenCityEdit = findViewById<EditText>(R.id.et_city)
        (hiddenCityEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(hiddenCityEdit.windowToken, 0)

        // Types 1 and 2 make the submit button blue at once. Type 3 leaves it light, so the text
        // watcher decides its look.
        selectedType = type
        if (type == 1) {
            findViewById<TextView>(R.id.tv_feedback).setBackgroundResource(R.drawable.shape_blue_bg)
            findViewById<RelativeLayout>(R.id.rel01).setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
            findViewById<TextView>(R.id.tv01).setTextColor(ContextCompat.getColor(context, R.color.color_379bff))
            findViewById<ImageView>(R.id.im01).visibility = View.VISIBLE
        } else if (type == 2) {
            findViewById<TextView>(R.id.tv_feedback).setBackgroundResource(R.drawable.shape_blue_bg)
            findViewById<RelativeLayout>(R.id.rel02).setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
            findViewById<TextView>(R.id.tv02).setTextColor(ContextCompat.getColor(context, R.color.color_379bff))
            findViewById<ImageView>(R.id.im02).visibility = View.VISIBLE
        } else if (type == 3) { //手动编辑城市
            findViewById<RelativeLayout>(R.id.rel03).setBackgroundResource(R.drawable.rect_solid_blue_border_corner_8)
            findViewById<TextView>(R.id.tv03).setTextColor(ContextCompat.getColor(context, R.color.color_379bff))
            findViewById<TextView>(R.id.tv03).visibility = View.GONE
            findViewById<EditText>(R.id.et_city).visibility = View.VISIBLE
            val cityEdit = findViewById<EditText>(R.id.et_city)
            // The field must be focusable and focused before showSoftInput, because the keyboard
            // is shown for the focused view.
            cityEdit.isFocusable = true
            cityEdit.isFocusableInTouchMode = true
            cityEdit.requestFocus()
            (cityEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(cityEdit, 0)
        }

    }

    /**
     * Adds nothing beyond the base popup's show handling.
     */
    override fun onShow() {
        super.onShow()
    }

    /**
     * Adds nothing beyond the base popup's dismiss handling; the selection state is not reset
     * here.
     */
    override fun onDismiss() {
        super.onDismiss()

    }

    override fun getMaxWidth(): Int {
        return c_2.ba(context)
    }

    /**
     * The base popup inflates this layout as its content, and it must contain every view id looked
     * up above.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.window_feedback_information_view
    }

}
