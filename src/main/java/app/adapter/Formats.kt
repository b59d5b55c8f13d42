/*
 * Turns nullable dates and numbers into display strings with formatters built once at load; each
 * function maps null to a fixed fallback instead of formatting it.
 */
package app.adapter

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val dateFormat = SimpleDateFormat("yy-MM-dd-HH:mm", Locale.SIMPLIFIED_CHINESE)

/**
 * At least one and at most three decimals: 2.0 gives "2.0", 1.23456 gives "1.235".
 */
private val priceFormat =
    (NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE) as DecimalFormat)
        .apply { applyPattern("0.0##") }

private val preciseFormat =
    (NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE) as DecimalFormat)
        .apply { applyPattern("0.0#####") }

/**
 * No forced decimal, so 2.0 prints as "2" while up to six decimals are kept.
 */
private val compactFormat =
    (NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE) as DecimalFormat)
        .apply { applyPattern("0.######") }

fun formatDate(date: Long?): String =
    dateFormat.format(Date(date ?: 0L))

fun formatPrice(value: Double?): String =
    if (value == null) "0.0" else priceFormat.format(value)

fun formatPriceString(value: String?): String =
    if (value == null) "0.0" else priceFormat.format(value.toBigDecimalOrNull()?.toDouble() ?: 0.0)

fun formatPrecise(value: Double?): String =
    if (value == null) "0.0" else preciseFormat.format(value)

fun formatCompact(value: Double?): String =
    if (value == null) "0" else compactFormat.format(value)
