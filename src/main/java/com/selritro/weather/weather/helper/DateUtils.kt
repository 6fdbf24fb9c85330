/*
 * Wraps SimpleDateFormat with Locale.CHINA and Joda day differences. Each call builds a new
 * formatter, and the parse variants differ only in what they return on failure.
 */
package com.selritro.weather.weather.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 日期的解析、格式化与比较 */
object DateUtils {
    val instance get() = this
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * Text that cannot be parsed throws ParseException here; the wrappers below turn that into
     * Date(0), null or 0.
     */
    fun parse(text: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(text.orEmpty()) ?: Date()
    /**
     * A failure gives the epoch, which formatDatePattern then formats in local time.
     */
    fun parseTime(text: String?, pattern: String): Date = try { parse(text, pattern) } catch (e: Exception) { Date(0) }
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
    fun formatDate(millis: Long, pattern: String): String = format(Date(millis), pattern)
    fun formatDate(date: Date, pattern: String): String = format(date, pattern)
    fun parseDate(text: String?): Date? = try { parse(text, "yyyy-MM-dd") } catch (e: Exception) { null }

    /** from 到 to 相隔的天数（to 在前时为负） */
    fun daysBetween(from: Calendar, to: Calendar): Int =
        org.joda.time.Days.daysBetween(org.joda.time.LocalDate.fromCalendarFields(from), org.joda.time.LocalDate.fromCalendarFields(to)).days
    fun dayCount(start: Calendar, end: Calendar): Int = kotlin.math.abs(daysBetween(start, end))
    fun parseToMillis(text: String?, pattern: String): Long = try { parse(text, pattern).time } catch (e: Exception) { 0L }
    fun getDate(text: String): Date = parseTime(text, "yyyy-MM-dd HH:mm:ss")
    /**
     * DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes weeks starting from Sunday.
     */
    fun getWeekText(millis: Long): String = weeks[Calendar.getInstance().apply { timeInMillis = millis }[Calendar.DAY_OF_WEEK] - 1]
    /**
     * Accepts decimals by truncating them, for example " 12.7 " gives 12; null or non-numeric text
     * gives 0.
     */
    fun parseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: text?.trim()?.toDoubleOrNull()?.toInt() ?: 0
    /**
     * Whole minutes truncated toward zero; the result is negative when end is before start.
     */
    fun diffMinutes(start: Calendar, end: Calendar): Long = (end.timeInMillis - start.timeInMillis) / 60000

    /** 发布时间 "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm" */
    fun formatDatePattern(time: String?): String = format(parseTime(time, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm")

    /** hour 点是否在日出（HH:mm）与日落之间 */
    fun isDaytime(hour: Int, sunrise: String?, sunset: String?): Boolean {
        // Only the hour part is used, and a null or empty value defaults to 6 for sunrise and 18
        // for sunset. For example, hour 18 with sunset "18:30" is not daytime.
        val rise = parseInt(sunrise?.substringBefore(":")).takeIf { !sunrise.isNullOrEmpty() } ?: 6
        val set = parseInt(sunset?.substringBefore(":")).takeIf { !sunset.isNullOrEmpty() } ?: 18
        return hour in rise until set
    }

    /** 此刻是否在日出与日落（HH:mm）之间 */
    fun getDay16IsDay(sunrise: String, sunset: String): Boolean {
        val now = format(Date(), "HH:mm")
        // Compares strings, which orders correctly when both sides are zero-padded HH:mm; for
        // example, 07:30 comes after 06:45.
        return now >= sunrise && now < sunset
    }
}
