/*
 * Shared formatters turn epoch-millisecond values into short date strings and numbers into decimal
 * strings. Null or unparseable input never throws; it falls back to zero, so a bad time prints the
 * epoch and a bad amount prints "0.0".
 */
package air.svran.utils

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SimpleDateFormat
 * "yy-MM-dd-HH:mm"
 */
private val format = SimpleDateFormat("yy-MM-dd-HH:mm", Locale.SIMPLIFIED_CHINESE)

private val decimalFormat = (NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE) as DecimalFormat).apply {
    // Keeps at least one decimal and at most three, e.g. 3 gives "3.0" and 1.23456 gives "1.235".
    applyPattern("0.0##") //保留3位小数
}


private val decimalFormat6 = (NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE) as DecimalFormat).apply {
    applyPattern("0.0#####") //最多保留6位小数
}

private val decimalFormat60 = (NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE) as DecimalFormat).apply {
    // No forced decimal here: 3 gives "3" and 0.1234567 gives "0.123457".
    applyPattern("0.######") //最多保留6位小数
}

fun String?.timeFormat() = format.format(Date(this?.toLongOrNull() ?: 0L))

fun Long?.timeFormat() = format.format(Date(this ?: 0L))

/**
 * A null string gives "0.0", and a non-numeric string is formatted as 0.0.
 */
fun String?.toMoneyString() = if (this == null) "0.0" else decimalFormat.format(this.toBigDecimalOrNull()?.toDouble() ?: 0.0)

fun Float?.toMoneyString() = if (this == null) "0.0" else decimalFormat.format(this)
fun Double?.toMoneyString() = if (this == null) "0.0" else decimalFormat.format(this)
fun Double?.toMoneyString6() = if (this == null) "0.0" else decimalFormat6.format(this)
/**
 * Gives "0" for null to match the pattern's output for zero.
 */
fun Double?.toMoneyString60() = if (this == null) "0" else decimalFormat60.format(this)
