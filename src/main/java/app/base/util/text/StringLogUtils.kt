/*
 * Collects stateless helpers that join strings and numbers, either with + or by appending to a
 * StringBuilder, and often hand the text to a log call. Other helpers wrap small lookups:
 * collection and map setup, unsigned-array reads, Koin scope access, JSON reads, ad-mediation
 * setup and a few third-party SDK calls. The object keeps no fields, so any state lives in the
 * builders, maps, lists and counters that callers pass in. Many appenders change the caller's
 * builder and may return its toString(), so the same builder keeps growing across calls.
 */
package app.base.util.text

import org.koin.core.scope.Scope
import org.joda.time.LocalDate
import android.content.ComponentCallbacks
import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.support.log.HMSLog
import com.kwad.sdk.core.c.a
import com.kwad.sdk.core.report.ReportAction
import com.kwad.sdk.core.report.f
import com.kwad.sdk.core.response.model.AdTemplate
import com.kwad.sdk.d_2
import com.meizu.cloud.pushinternal.DebugLogger
import com.my.sdk.core_framework.log.LogUtils
import com.sdk.engine.aj.am
import com.tencent.smtt.utils.TbsLog
import com.wss.bbb.e.IFullCustomParams
import com.wss.bbb.e.mediation.WSSMediationManager
import com.wss.bbb.e.mediation.interfaces.IMediationManager
import com.wss.bbb.e.mediation.source.SceneInfo
import com.wss.bbb.e.scene.e
import com.wss.bbb.e.scene.f.c.l
import app.network.protocol.stream.io.ProtocolGroup
import app.labels.enums.EnumLabels
import app.common.base.ext.listOrEmpty
import appkit.weather.core.common.ext.getAppViewModel
import app.track.view.click.ClickTracker
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternal
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import runtime.internal.errors.ErrorSink
import runtime.internal.errors.LogReporter

/**
 * Every member is a plain function on a singleton, so Kotlin callers use StringLogUtils.name(...)
 * and need no instance.
 */
object StringLogUtils {

    /**
     * Packs the Long and the template into a new ReportAction and passes that object on to f.a.
     */
    fun reportAdTemplate(adTemplate: Long, adTemplate1: AdTemplate) {
        f.a(ReportAction(adTemplate, adTemplate1))
    }

    /**
     * Booleans append as "true" or "false", so false, "a", "b" adds "falseab" to the builder.
     */
    fun appendBooleanAndStrings(value: Boolean, s: StringBuilder, part1: String, part2: String) {
        s.append(value.toString())
        s.append(part1)
        s.append(part2)
    }

    /**
     * Left-to-right + turns the Int into text, so "x", "y", 3 gives "xy3".
     */
    fun concatStringsAndInt(part1: String, part2: String, value: Int): String {
        return part1 + part2 + value
    }

    fun appendTwoAndToString(value1: StringBuilder, str: String, mCountryName: String): String {
        value1.append(str)
        value1.append(mCountryName)
        return value1.toString()
    }

    /**
     * The boolean is joined straight onto str with no separator, so "ready", true logs "readytrue"
     * under tag.
     */
    fun logTbsInfo(str: String, i: Boolean, tag: String) {
        TbsLog.i(tag, str + i)
    }

    /**
     * Checks the given path only at call time, so the result can be stale by the time the caller
     * acts on it.
     */
    fun fileExists(path: String): Boolean {
        return File(path).exists()
    }

    fun concatFourStrings(a: String, b: String, c: String, d: String): String {
        return a + b + c + d
    }

    /**
     * File.toString() returns the path it was built with, so "f:" and File("a/b") give "f:a/b".
     */
    fun concatStringAndFile(base: String, file: File): String {
        return base + file
    }

    /**
     * Maps x linearly: x=5, min=2, scale=3, offset=1 gives (5-2)*3+1 = 10.
     */
    fun scaleAndOffsetFloat(x: Float, min: Float, scale: Float, offset: Float): Float {
        return (x - min) * scale + offset
    }

    /**
     * Collections.synchronizedMap locks each single call; callers iterating the map must still
     * synchronize on it by hand.
     */
    fun newSynchronizedMap(): MutableMap<Any?, Any?> {
        return Collections.synchronizedMap(HashMap<Any?, Any?>())
    }

    /**
     * Resolves a label from index and the kind's enum name, appends it to s, and adds a snapshot
     * of the builder's whole contents to out, including any earlier text.
     */
    fun appendEnumNameToList(kind: EnumLabels.Kind, index: Int, s: StringBuilder, out: MutableList<String>) {
        val label = EnumLabels.label(index, kind.name)
        s.append(label)
        out.add(s.toString())
    }

    fun appendLongAndStrings(s: StringBuilder, timestamp: Long, part1: String, part2: String) {
        s.append(timestamp)
        s.append(part1)
        s.append(part2)
    }

    fun concatStringAndUri(base: String, uri: Uri): String {
        return base + uri
    }

    /**
     * Returns a fresh mutable map holding one entry, so the caller can add more keys later.
     */
    fun singletonHashMap(key: String, value: String): HashMap<Any?, Any?> {
        val map = HashMap<Any?, Any?>()
        map.put(key, value)
        return map
    }

    /**
     * Passes the context from e.f() along with sceneId and str into the scene object's b call.
     */
    fun invokeSceneWithContext(sceneInfo: l, sceneId: String, str: String) {
        sceneInfo.b(e.f().context, sceneId, str)
    }

    fun appendFourStrings(s: StringBuilder, a: String, b: String, c: String, d: String) {
        s.append(a)
        s.append(b)
        s.append(c)
        s.append(d)
    }

    /**
     * The Int is appended in decimal, so "w", 12, "px" builds "w12px".
     */
    fun newBuilderStringIntString(a: String, value: Int, b: String): StringBuilder {
        return StringBuilder().append(a).append(value).append(b)
    }

    fun appendIntCharToString(mStringBuilder: StringBuilder, index: Int, end: Char): String {
        mStringBuilder.append(index)
        mStringBuilder.append(end)
        return mStringBuilder.toString()
    }

    /**
     * Reads one element and returns whatever the callback returns; an index outside the array
     * throws IndexOutOfBoundsException before the callback runs.
     */
    fun invokeOnULongArray(array: ULongArray, index: Int, then: (ULong) -> Any?): Any? {
        return then(array[index])
    }

    fun concatTwoStrings(head: String, footerPart1: String): String {
        return head + footerPart1
    }

    fun scaleAndOffsetDouble(x: Double, min: Double, scale: Double, offset: Double): Double {
        return (x - min) * scale + offset
    }

    /**
     * With "a", 1, "b", 2, "c" the result is "a1b2c".
     */
    fun concatMixedFive(a: String, value: Int, b: String, tPosition: Int, c: String): String {
        return a + value + b + tPosition + c
    }

    /**
     * Only the size of paths counts: with 4 paths and subtract 1 the result is 3, and an empty
     * list with subtract 1 gives -1.
     */
    fun countDifferenceInList(
        paths: ArrayList<Any?>,
        bGItemList: List<Any?>,
        selectedIndex: Int,
        vidPath: Any?,
        subtract: Int
    ): Int {
        val list = listOrEmpty(paths)
        return list.size - subtract
    }

    fun appendStringAndChars(tag: StringBuilder, mSortTag: String, c1: Char, c2: Char): String {
        tag.append(mSortTag)
        tag.append(c1)
        tag.append(c2)
        return tag.toString()
    }

    /**
     * Logs the builder's full contents after the append, so earlier text in s appears in the
     * message too; text is used as the log tag.
     */
    fun logAppendInfo(s: StringBuilder, mTitle: String, text: String) {
        s.append(mTitle)
        Log.i(text, s.toString())
    }

    /**
     * Same read-then-callback pattern as invokeOnULongArray, here over UByte elements.
     */
    fun invokeOnUByteArray(array: UByteArray, index: Int, then: (UByte) -> Any?): Any? {
        return then(array[index])
    }

    // Drops prefixLen characters from the start and len characters from the end.
    fun substringTrimEnd(tag: String, len: Int, prefixLen: Int): String {
        // Example: "[abc]" with prefixLen 1 and len 1 gives "abc"; if prefixLen is larger than
        // length minus len, substring throws.
        return tag.substring(prefixLen, tag.length - len)
    }

    fun appendThreeToString(s: StringBuilder, a: String, b: String, c: String): String {
        s.append(a)
        s.append(b)
        s.append(c)
        return s.toString()
    }

    fun appendStringCharString(s: StringBuilder, a: String, c: Char, b: String) {
        s.append(a)
        s.append(c)
        s.append(b)
    }

    /**
     * Builds a description from the view, its adapter, its layout manager and its context; a
     * missing adapter or layout manager prints as "null".
     */
    fun appendExceptionLabel(recyclerView: RecyclerView, theEndTemp: StringBuilder): String {
        theEndTemp.append(" " + recyclerView + ", adapter:" + recyclerView.adapter + ", layout:" + recyclerView.layoutManager + ", context:" + recyclerView.context)
        return theEndTemp.toString()
    }

    /**
     * getAndIncrement appends the value from before the increment: a counter at 7 appends "7" and
     * is left at 8, and concurrent callers each get a distinct number.
     */
    fun appendNextCounter(counter: AtomicInteger, suffix: StringBuilder): String {
        suffix.append(counter.getAndIncrement())
        return suffix.toString()
    }

    /**
     * Returns a StringBuffer, whose methods are synchronized, unlike the StringBuilder used by the
     * other helpers.
     */
    fun newStringBuffer(nodeString: String): StringBuffer {
        return StringBuffer().append(nodeString)
    }

    /**
     * Appends the result of am.b(tag), then the suffix character.
     */
    fun appendEncodedChar(tag: String, mBuilder: StringBuilder, suffix: Char) {
        mBuilder.append(am.b(tag))
        mBuilder.append(suffix)
    }

    fun appendIntAndString(s: StringBuilder, type: Int, poiParam: String): String {
        s.append(type)
        s.append(poiParam)
        return s.toString()
    }

    /**
     * A null exception message appends the text "null", so the logged line is never missing that
     * part.
     */
    fun logErrorWithMessage(exception: Exception, s: StringBuilder, tag: String) {
        s.append(exception.message)
        HMSLog.e(tag, s.toString())
    }

    fun newBuilderStringLongString(a: String, value: Long, b: String): StringBuilder {
        return StringBuilder().append(a).append(value).append(b)
    }

    fun concatStringAndLong(prefix: String, value: Long): String {
        return prefix + value
    }

    /**
     * Stores the cache-first flag, computed from the two strings, on codes before returning the
     * shared WSSMediationManager instance.
     */
    fun applyCacheFirstAndGetManager(params: IFullCustomParams, str: String, str1: String, codes: SceneInfo): IMediationManager {
        val useCacheFirst = params.isUseCacheFirst(str, str1)
        codes.setUseCacheFirst(useCacheFirst)
        return WSSMediationManager.getInstance()
    }

    fun logDebugError(exception: Exception, s: StringBuilder, tag: String) {
        s.append(exception.message)
        DebugLogger.e(tag, s.toString())
    }

    fun concatIntAndString(value: Int, suffix: String): String {
        return value.toString() + suffix
    }

    fun appendIntAndTwoStrings(s: StringBuilder, value: Int, a: String, b: String) {
        s.append(value)
        s.append(a)
        s.append(b)
    }

    fun newBuilderConcatTwo(a: String, b: String): StringBuilder {
        return StringBuilder(a).append(b)
    }

    /**
     * b is reinterpreted as unsigned, so negatives wrap: 5u plus -1 becomes 5u + 4294967295u,
     * which overflows to 4u.
     */
    fun addUnsignedInt(a: UInt, b: Int): UInt {
        return a + b.toUInt()
    }

    /**
     * Int arithmetic wraps on overflow, so a large hash times newCapacity can come out negative.
     */
    fun hashTimesInt(tag: String, i: Int, newCapacity: Int): Int {
        return (tag.hashCode() + i) * newCapacity
    }

    fun invokeOnUShortArray(array: UShortArray, index: Int, then: (UShort) -> Any?): Any? {
        return then(array[index])
    }

    /**
     * The opt-in is needed because scopeRegistry is marked as internal Koin API; the result is the
     * container's root scope, not a scope tied to the component.
     */
    @OptIn(KoinInternal::class)
    fun resolveCallbacks(context: ComponentCallbacks): Scope {
        val koin = context.getKoin()
        val scopeRegistry = koin.scopeRegistry
        return scopeRegistry.rootScope
    }

    fun invokeOnCharAt(sequence: CharSequence, index: Int, then: (Char) -> Any?): Any? {
        return then(sequence[index])
    }

    /**
     * Only canvasSaveCount decides the restore point; the canvas pops saved states until its save
     * count equals that value.
     */
    fun restoreCanvasCount(saveCount: Int, canvas: Canvas, canvasSaveCount: Int, canvasSaveCount2: Int) {
        canvas.restoreToCount(canvasSaveCount)
    }

    fun newBuilderWithChar(ch: Char): StringBuilder {
        return StringBuilder().append(ch)
    }

    @Throws(IOException::class)
    fun openStream(provider: ProtocolGroup, uri: String, data: Any?, contentType: String): InputStream {
        return provider.openStream(uri, data)
    }

    @JvmStatic
    fun newBuilderWithString(value: String): StringBuilder {
        return StringBuilder().append(value)
    }

    /**
     * Integer.toHexString prints lowercase without a sign: 255 appends "ff" and -1 appends
     * "ffffffff".
     */
    fun appendHexInt(value: Int, mSB: StringBuilder): String {
        mSB.append(Integer.toHexString(value))
        return mSB.toString()
    }

    /**
     * Delegates to fetchDefaultValue, so both return the same LiveData value.
     */
    fun getCurrentWeather(): CurrentWeatherBean? = fetchDefaultValue()

    /**
     * Reads the LiveData's current value synchronously; it is null until a value has been set.
     */
    fun fetchDefaultValue(): CurrentWeatherBean? {
        return getAppViewModel().weatherLiveData.value
    }

    /**
     * The number is appended to s, and the builder's full contents are passed to a.a with name.
     */
    fun logAppendWithInt(s: StringBuilder, text: Int, name: String) {
        s.append(text)
        a.a(name, s.toString())
    }

    /**
     * put replaces any list already stored under key, and the previous list is no longer reachable
     * through the map.
     */
    fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

    fun appendBooleanAndChar(s: StringBuilder, value: Boolean, suffix: Char): String {
        s.append(value)
        s.append(suffix)
        return s.toString()
    }

    /**
     * Returning Nothing lets callers use this in expression position, for example after an elvis
     * operator, and the compiler treats the code after it as dead.
     */
    fun throwUnreachable(): Nothing {
        throw IllegalStateException("unreachable")
    }

    fun addStringPair(part1: String, part2: String, out: MutableList<Any?>) {
        out.add(Pair(part1, part2))
    }

    fun newBuilderFiveStrings(a: String, b: String, c: String, d: String, appendChar: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c).append(d).append(appendChar)
    }

    /**
     * A null value prints as "null", so "id=" with null gives "id=null".
     */
    fun concatStringAndObject(prefix: String, value: Any?): String {
        return prefix + value
    }

    fun concatThreeStrings(a: String, b: String, c: String): String {
        return a + b + c
    }

    /**
     * If k1 equals k2, the second put overwrites the first and the map holds one entry with v2.
     */
    fun mapOfTwoPairs(k1: String, v1: String, k2: String, v2: String): HashMap<Any?, Any?> {
        val map = HashMap<Any?, Any?>()
        map.put(k1, v1)
        map.put(k2, v2)
        return map
    }

    /**
     * The label is appended to s, and the builder's whole text becomes the key for path; a
     * repeated key overwrites the path but keeps its first insertion position. The returned
     * builder is new and starts with t, while s keeps its own contents.
     */
    fun appendEnumAndPutMap(kind: EnumLabels.Kind, index: Int, s: StringBuilder, labels: LinkedHashMap<Any?, Any?>, path: String, t: Int): StringBuilder {
        val label = EnumLabels.label(index, kind.name)
        s.append(label)
        labels.put(s.toString(), path)
        return StringBuilder().append(t)
    }

    fun concatStringFragment(prefix: String, value: Fragment, suffix: String): String {
        return prefix + value + suffix
    }

    /**
     * The click is tracked before clickability changes, so the tracker sees the view in its prior
     * state.
     */
    fun setClickableChecked(target: View, value: View, name: String, value2: Boolean) {
        ClickTracker.trackClick(target)
        target.setClickable(value2)
    }

    fun logConcatInfo(prefix: String, value: String, name: String) {
        a.a(name, prefix + value)
    }

    /**
     * Forwards reporter and throwable together to LogReporter.report.
     */
    fun reportThrowable(segmentKey: Int, reporter: ErrorSink, throwable: Throwable, applicationContext: Int) {
        LogReporter.report(reporter, throwable)
    }

    fun logErrorMessage(exception: Exception, s: StringBuilder, tag: String) {
        s.append(exception.message)
        Log.e(tag, s.toString())
    }

    fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

    /**
     * Looks up the Protocol by the defaultName argument through fromName.
     */
    fun obtainInstance(mHash: String, name: String, value1: Any, prefix: String, defaultName: String): ProtocolGroup.Protocol {
        return ProtocolGroup.Protocol.fromName(defaultName)
    }

    fun logInfoWithInt(prefix: String, value: Int, name: String) {
        HMSLog.i(name, prefix + value)
    }

    fun invokeOnUIntArray(array: UIntArray, index: Int, then: (UInt) -> Any?): Any? {
        return then(array[index])
    }

    /**
     * Behaves like logErrorMessage, but is also reachable from Java as a static method.
     */
    @JvmStatic
    fun logErrorAppend(exception: Exception, s: StringBuilder, tag: String) {
        s.append(exception.message)
        Log.e(tag, s.toString())
    }

    fun appendThreeVoid(s: StringBuilder, mTitle: String, mSortTag: String, c: String) {
        s.append(mTitle)
        s.append(mSortTag)
        s.append(c)
    }

    fun newBuilderMixedFive(a: String, value: Int, b: String, value2: Int, c: String): StringBuilder {
        return StringBuilder().append(a).append(value).append(b).append(value2).append(c)
    }

    fun appendStringIntString(s: StringBuilder, the1: String, width: Int, the2: String) {
        s.append(the1)
        s.append(width)
        s.append(the2)
    }

    /**
     * The throwable is joined through its toString(), which gives the class name and message but
     * not the stack trace.
     */
    fun logThrowable(prefix: String, throwable: Throwable) {
        LogUtils.e(prefix + throwable)
    }

    fun concatToString(a: String, b: String): String {
        return StringBuilder(a).append(b).toString()
    }

    /**
     * This variant adds h to min before scaling: min=2, h=3, scale=4, offset=1 gives (2+3)*4+1 =
     * 21.
     */
    fun affineInt(min: Int, h: Int, scale: Int, offset: Int): Int {
        return (min + h) * scale + offset
    }

    fun logInfoConcat(prefix: String, value: Int, name: String) {
        a.a(name, prefix + value)
    }

    /**
     * tag is parsed before the lookup, so a tag that is not numeric throws NumberFormatException
     * even when key is present.
     */
    fun optIntParse(tag: String, item: JSONObject, key: String): Int {
        return item.optInt(key, tag.toInt())
    }

    // A negative index counts back from the end of the list.
    fun getFromEnd(imgs: List<Any?>, index: Int): Any? {
        // With 5 images, index -1 reads position 4; an index of 0 or more falls past the end and
        // throws IndexOutOfBoundsException.
        return imgs[imgs.size + index]
    }

    fun appendIntStrIntStr(s: StringBuilder, value: Int, a: String, b: Int, suffix: String) {
        s.append(value)
        s.append(a)
        s.append(b)
        s.append(suffix)
    }

    /**
     * Wraps value in a mutable holder so lambdas can read and reassign it as a shared reference.
     */
    fun newObjectRef(value: Any?): Ref.ObjectRef<Any?> {
        val ref = Ref.ObjectRef<Any?>()
        ref.element = value
        return ref
    }

    /**
     * Appends the result of d_2.a(), then prefix, and returns the builder's full text.
     */
    fun appendDeviceId(s: StringBuilder, prefix: String): String {
        s.append(d_2.a())
        s.append(prefix)
        return s.toString()
    }

    fun newBuilderThreeStrings(a: String, b: String, c: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    fun concatIntBetween(prefix: String, value: Int, suffix: String): String {
        return prefix + value + suffix
    }

    /**
     * The whole builder, not only msg, goes to a.a under tag.
     */
    fun appendAndLog(builder: StringBuilder, msg: String, tag: String) {
        builder.append(msg)
        a.a(tag, builder.toString())
    }

    /**
     * Like countDifferenceInList but accepts any List; 3 paths and subtract 0 gives 3.
     */
    fun countDifferenceAlt(paths: List<Any?>, mListData: List<Any?>?, selectedIndex: Int, vidPath: Any?, subtract: Int): Int {
        val list = listOrEmpty(paths)
        return list.size - subtract
    }

    // Same result as countDifferenceAlt for a list that may be null: its size less subtract.
    fun safeLastIndex(paths: List<Any?>?, mListData: List<Any?>?, selectedIndex: Int, vidPath: Any?, subtract: Int): Int =
        listOrEmpty(paths).size - subtract

    fun logBooleanInfo(prefix: String, value: Boolean, name: String) {
        a.a(name, prefix + value)
    }

    /**
     * "n=" and 7 give "n=7".
     */
    fun concatIntSuffix(prefix: String, value: Int): String {
        return prefix + value
    }

    fun concatMixedFour(a: String, value: Int, b: String, tPosition: Int): String {
        return a + value + b + tPosition
    }

    fun newBuilderTwoStrings(a: String, b: String): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    /**
     * Logs at warning level, with name as the tag and prefix followed by value as the message.
     */
    fun logWarn(prefix: String, value: String, name: String) {
        Log.w(name, prefix + value)
    }

    /**
     * The file's path text sits between prefix and suffix, so "[", File("x"), "]" gives "[x]".
     */
    fun concatFileSurrounded(prefix: String, value: File, suffix: String): String {
        return prefix + value + suffix
    }

    /**
     * Appends the four strings in order and returns the complete builder text, including anything
     * s held before the call.
     */
    fun appendFourAndToString(s: StringBuilder, a: String, b: String, c: String, d: String): String {
        s.append(a)
        s.append(b)
        s.append(c)
        s.append(d)
        return s.toString()
    }

}
