@file:JvmName("ViewUtilsKt")

package app.common.base.ext

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.util.Locale
import com.melrivik.thirdlibrary.R
import com.melrivik.thirdlibrary.base.FragmentBindingDelegate
import app.base.util.text.StringLogUtils
import app.track.view.click.ClickTracker
import app.common.library.utils.AppContext
import app.common.library.utils.AppResources

// Extension function for safe int parsing
fun String?.parseIntOrDefault(default: Int = -1): Int = try {
    // Blank, non-numeric or out-of-range text ("abc", "12.5", "99999999999") falls back to default
    // instead of throwing.
    if (isNullOrEmpty()) default else toInt()
} catch (e: Exception) { default }

// Rounds to two decimals; num is not used
fun Double.roundToTwoDecimals(num: Int): Double = "%.2f".format(Locale.US, this).toDouble()

// Higher-order function for safe execution
fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception is caught; errors still propagate, and the caught exception is printed,
        // then swallowed.
        e.printStackTrace()
    }
}

// Logging stub: runs an empty block safely
fun logTagged(msg: String, tag: String = stringOrDefault(AppResources.AppPackageInfo.defaultTag(), "")) = runSafely {
}

// Reified generic ViewBinding inflate
inline fun <reified VB : ViewBinding> inflateBinding(layoutInflater: LayoutInflater): VB {
    // Calls the static inflate(LayoutInflater) on the binding class, hence the null receiver; the
    // root gets no parent.
    return VB::class.java.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, layoutInflater) as VB
}

// Extension for nullable string empty/null check
fun String?.isValidString(): Boolean = !this.isNullOrEmpty() && this != "null"

// Shows (VISIBLE) or hides (GONE) all given views
fun setViewsVisible(visible: Boolean, vararg views: View) {
    views.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
}

// Runs func when the receiver is null
fun Any?.ifNull(func: () -> Unit) {
    if (this == null) func()
}

// Runs func when the receiver is null
fun Any?.whenNull(func: () -> Unit) {
    if (this == null) func()
}

// City name normalization
fun String.removeCitySuffix(): String = when {
    // The first matching suffix wins, so each longer suffix is checked before the shorter one it
    // ends with.
    endsWith("直辖市") -> replace("直辖市", "")
    endsWith("市") -> replace("市", "")
    endsWith("特别行政区") -> replace("特别行政区", "")
    endsWith("地区") -> replace("地区", "")
    endsWith("行政区") -> replace("行政区", "")
    endsWith("自治区") -> replace("自治区", "")
    endsWith("区") -> replace("区", "")
    endsWith("自治州") -> replace("自治州", "")
    endsWith("自治县") -> replace("自治县", "")
    endsWith("县") -> replace("县", "")
    endsWith("州") -> replace("州", "")
    endsWith("盟") -> replace("盟", "")
    endsWith("省") -> replace("省", "")
    else -> this
}

// Shows a centered custom toast on the main thread
fun showToast(str: String, duration: Int = Toast.LENGTH_SHORT) = runOnMainThread {
    runSafely {
        val toast = Toast.makeText(AppContext.getContext(), null, duration)
        // The toast layout root must be a TextView, because the view is cast to one for the text.
        toast.view = View.inflate(AppContext.getContext(), R.layout.view_toast, null)
        (toast.view as TextView).text = str
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

// Runs trueTerm or falseTerm depending on condition
fun <R> yesNo(condition: () -> Boolean, yes: () -> R, no: () -> R): R =
    if (condition()) yes() else no()

// Fragment view binding delegate
inline fun <reified VB : ViewBinding> Fragment.viewBinding(): FragmentBindingDelegate<VB> =
    FragmentBindingDelegate(VB::class.java)

fun String.toSafeFloat(default: Float = 0f): Float = try { toFloat() } catch (e: Exception) { default }

/**
 * A null receiver parses the default's own text, so it yields default.
 */
fun String?.toSafeLong(default: Long = 0L): Long = try {
    (this ?: default.toString()).toLong()
} catch (e: Exception) { default }

// Drops the fractional part when it parses to zero or less
fun String.removeDecimalIfZero(): String {
    val parts = split(".")
    // "12.00" becomes "12", while "12.50" is returned unchanged.
    if (parts.size == 2 && (parts.getOrCreate<String>(1).toBigIntegerOrNull()?.signum() ?: 1) <= 0) {
        return parts.getOrCreate(0)
    }
    return this
}

fun runOnMainThread(task: () -> Unit) = runSafely {
    // On the main thread task runs at once; elsewhere it is posted, and runSafely then covers only
    // the posting, not the task.
    if (Looper.getMainLooper() === Looper.myLooper()) {
        task()
    } else {
        Handler(Looper.getMainLooper()).post { task() }
    }
}

fun setViewVisibility(view: View, show: Boolean) {
    view.visibility = if (show) View.VISIBLE else View.INVISIBLE
}

fun setViewVisible(view: View, show: Boolean) {
    view.visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * The literal text "null" counts as missing, like null or empty.
 */
fun stringOrDefault(string: String?, default: String = ""): String =
    if (string.isValidString()) string!! else default

/**
 * Needs a public no-arg constructor on T, or newInstance throws.
 */
inline fun <reified T : Any> T?.orNewInstance(default: T? = null): T =
    this ?: default ?: T::class.java.newInstance()

fun runViewDelayed(view: View?, delay: Long, block: () -> Unit) = runSafely {
    // A null view means block never runs.
    view?.postDelayed(block, delay)
}

fun rotateViewSmoothly(target: View, angle: Float): ObjectAnimator =
    ObjectAnimator.ofFloat(target, "rotation", target.rotation + angle).apply {
        duration = 500
        start()
    }

fun runOnMainDelayed(delayMillis: Long, block: () -> Unit) {
    try {
        // The handler is bound to the main looper; if posting throws, block runs immediately on
        // the calling thread.
        Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
    } catch (e: Exception) { block() }
}

fun logMessage(message: String, tag: String = stringOrDefault(AppResources.AppPackageInfo.defaultTag(), "")) {
}

// Click listener that ignores clicks arriving within interval of the last accepted one
fun singleClick(interval: Long, block: (View) -> Unit): View.OnClickListener =
    View.OnClickListener { view ->
        ClickTracker.trackClick(view)
        val currentTimeMillis = System.currentTimeMillis()
        val tagKey = R.id.single_click_timestamp
        val last = view.getTag(tagKey) as? Long
        // Strictly greater: with interval 1000 and last 5000, a click at 5800 is dropped, 6001
        // runs. Dropped clicks leave the timestamp unchanged.
        if (currentTimeMillis - (last ?: 0L) > interval) {
            view.setTag(tagKey, currentTimeMillis)
            block(view)
        }
    }

fun View.setSingleClickListener(interval: Long = 1000L, block: (View) -> Unit) {
    setOnClickListener(SingleClickListener(this, block, interval))
}

// Lazily inflates the binding and sets it as the activity's content view
inline fun <reified VB : ViewBinding> Activity.activityBinding(): Lazy<VB> = lazy {
    // The first access inflates and sets the content view, so touch it before any
    // findViewById-style use.
    val binding = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, layoutInflater) as VB
    setContentView(binding.root)
    binding
}

// Lazily inflates the binding and sets it as the dialog's content view
inline fun <reified VB : ViewBinding> Dialog.dialogBinding(): Lazy<VB> = lazy {
    val binding = VB::class.java.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, layoutInflater) as VB
    setContentView(binding.root)
    binding
}

// Inflates the binding with the fragment's own layoutInflater; inflater is not used
inline fun <reified VB : ViewBinding> Fragment.createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): VB =
    VB::class.java.getDeclaredMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    ).invoke(null, layoutInflater, viewGroup, false) as VB

// Returns the view's context if it is an Activity
fun View.getActivity(): Activity? = if (context is Activity) context as Activity else null

// Element at index, or a new instance of T when the list is empty or too short
inline fun <reified T : Any> List<T>?.getOrCreate(index: Int): T =
    if (listOrEmpty(this).isNotEmpty() && StringLogUtils.safeLastIndex(this, null, 1, null, 1) >= index)
        this?.get(index) as T
    else T::class.java.newInstance()

fun String.toSafeDouble(default: Double = 0.0) = try { toDouble() } catch (e: Exception) { default }

fun <T> listOrEmpty(list: List<T>?, default: List<T>? = null): List<T> =
    list ?: default ?: mutableListOf()

// Forms of the parse helpers that take the text as an argument, and the extension form of listOrEmpty
@JvmName("parseIntOrDefaultOf")
fun parseIntOrDefault(value: String?, default: Int): Int = value.parseIntOrDefault(default)
fun String?.parseIntOrMinusOne(): Int = parseIntOrDefault(-1)
@JvmName("parseIntOrMinusOneOf")
fun parseIntOrMinusOne(value: String?): Int = value.parseIntOrDefault(-1)
fun String?.parseLongOrZero(): Long = try { if (isNullOrEmpty()) 0L else toLong() } catch (e: Exception) { 0L }
@JvmName("parseLongOrZeroOf")
fun parseLongOrZero(value: String?): Long = value.parseLongOrZero()
fun String?.parseFloatOrDefault(default: Float): Float = try { if (isNullOrEmpty()) default else toFloat() } catch (e: Exception) { default }
fun <T> List<T>?.listOrEmpty(): List<T> = this ?: emptyList()
// Size of the list, 0 when null
fun <T> List<T>?.safeSize(): Int = this?.size ?: 0
fun String?.parseLongOrDefault(default: Long): Long = try { if (isNullOrEmpty()) default else toLong() } catch (e: Exception) { default }
@JvmName("parseLongOrDefaultOf")
fun parseLongOrDefault(value: String?, default: Long): Long = value.parseLongOrDefault(default)
fun String.showToastDefault() = showToast(this)
@JvmName("showToastDefaultOf")
fun showToastDefault(str: String) = showToast(str)
// Size less subtract (the last index with the defaults); the other arguments are not used
fun <T> List<T>?.countDifferenceInList(mListData: List<Any?>? = null, selectedIndex: Int = 0, vidPath: Any? = null, subtract: Int = 1): Int = listOrEmpty().size - subtract

// Forms used by the home screen (MainViewModel, BottomTabLayout, the update dialog)
fun String?.toSafeInt(default: Int = 0): Int = parseIntOrDefault(default)
fun runViewDelayed(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }
// The last index of the list (-1 when null or empty); the other arguments are not used
fun safeLastIndex(list: List<*>?, default: Any? = null, step: Int = 1, marker: Any? = null, mask: Int = 1): Int = (list?.size ?: 0) - 1
fun View.setVisibleOrGone(visibility: Boolean) = setViewVisible(this, visibility)
// Forms used by the weather card (WeatherCardView)
fun List<*>?.safeLastIndex(): Int = safeLastIndex(this)
fun View.delayAnim(delay: Long, block: () -> Unit) = runViewDelayed(this, delay, block)
// The element at index (the map helpers' first address or colour); the list must hold it
fun <T> List<T>?.listOrEmpty(index: Int): T = listOrEmpty()[index]
// The number in the text, 0.0 when empty or not a number (typhoon path points)
fun parseDoubleOrZero(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
val View.isVisible: Boolean get() = visibility == View.VISIBLE
object UiUtils {
    fun setVisible(view: View, visible: Boolean) = setViewVisible(view, visible)
    fun <T> safeList(list: List<T>?): List<T> = listOrEmpty(list)
}

// Null-safe forms used by the app view model: empty value of a type, defaults for text, list and number parsing
@Suppress("UNCHECKED_CAST")
fun <T : Any> emptyValueOf(clazz: Class<T>): T = when (clazz) {
    String::class.javaObjectType -> "" as T
    Int::class.javaObjectType -> 0 as T
    Long::class.javaObjectType -> 0L as T
    Boolean::class.javaObjectType -> false as T
    Float::class.javaObjectType -> 0f as T
    Double::class.javaObjectType -> 0.0 as T
    else -> clazz.newInstance()
}
// The receiver, or the type's empty value when null ("" / 0 / false / a new instance)
inline fun <reified T : Any> T?.nN(): T = this ?: emptyValueOf(T::class.javaObjectType)
fun String?.ifNullOrEmpty(default: String): String = if (isNullOrEmpty()) default else this
@JvmName("stringOrDefaultOf")
fun String?.stringOrDefault(default: String = ""): String = stringOrDefault(this, default)
// Element at index, or the type's empty value when the list is null or too short
inline fun <reified T : Any> List<T>?.safeGet(index: Int): T = this?.getOrNull(index) ?: emptyValueOf(T::class.javaObjectType)
fun String?.safeLong(default: Long = 0L): Long = this?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: default
fun safeRun(block: () -> Unit) = runSafely(block)
fun runDelayed(delayMillis: Long, block: () -> Unit) = runOnMainDelayed(delayMillis, block)
@JvmName("logTaggedDefaultOf")
fun String.logTaggedDefault() = logMessage(this)
fun runInBackground(task: () -> Unit) { Thread { runSafely(task) }.start() }
// Runs a task on the main thread after a delay (the splash ad load waits for the control request)
object DelayedExecutor {
    fun runDelayed(task: Runnable, delay: Long) = runOnMainDelayed(delay) { task.run() }
}
