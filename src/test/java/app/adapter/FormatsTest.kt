/*
 * Checks the texts shown in the lists. formatPrice keeps one to three decimals, rounds half-even
 * and shows null as 0.0. formatPriceString gives "0.0" for null or for text that is no number.
 * formatPrecise and formatCompact show up to six decimals, and formatDate prints local time.
 */
package app.adapter

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** Price and date texts shown in the lists (Formats.kt). */
class FormatsTest {

    @Test
    fun pricesKeepOneToThreeDecimalsRoundingHalfEven() {
        assertEquals("2.0", formatPrice(2.0))
        assertEquals("1.235", formatPrice(1.23456))
        // 0.0625 lies exactly halfway, and half-even keeps the even digit 2, giving 0.062 rather
        // than 0.063.
        assertEquals("0.062", formatPrice(0.0625))
        assertEquals("1234567.891", formatPrice(1234567.891))
        assertEquals("0.0", formatPrice(null))
    }

    @Test
    fun unitPriceTextThatIsNoNumberShowsZero() {
        assertEquals("12.345", formatPriceString("12.3455"))
        assertEquals("0.0", formatPriceString("abc"))
        assertEquals("0.0", formatPriceString(null))
    }

    @Test
    fun preciseAndCompactForms() {
        assertEquals("1666.666667", formatPrecise(1666.6666666666667))
        assertEquals("0.0005", formatPrecise(0.0005))
        assertEquals("2", formatCompact(2.0))
        assertEquals("0.123457", formatCompact(0.1234567))
    }

    @Test
    fun dateIsYearMonthDayHourMinuteInLocalTime() {
        val millis = Calendar.getInstance().apply {
            // clear() zeroes every field, milliseconds included, before the local date and time
            // are set.
            clear()
            set(2023, Calendar.NOVEMBER, 14, 22, 13, 20)
        }.timeInMillis
        assertEquals("23-11-14-22:13", formatDate(millis))
    }
}
