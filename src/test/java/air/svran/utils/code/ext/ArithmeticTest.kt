/*
 * Checks the ari* extensions on Double and BigDecimal. It covers the unit price as price over
 * grams times 500, exact decimal sums, half-up rounding at a given scale, comparison that ignores
 * scale, and the exceptions for a zero divisor and a negative scale.
 */
package air.svran.utils.code.ext

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** The decimal arithmetic behind the unit price (price per 500 g) and the unit conversions. */
class ArithmeticTest {

    @Test
    fun unitPriceIsPriceOverGramsTimes500() {
        assertEquals(25.0, 12.5.ariDiv(250.0).ariMul(500.0), 0.0)
        // With no scale, 10/3 keeps full double precision, so multiplying by 500 gives
        // 1666.6666666666667.
        assertEquals(1666.6666666666667, 10.0.ariDiv(3.0).ariMul(500.0), 0.0)
    }

    @Test
    fun decimalsAddWithoutBinaryError() {
        assertEquals(0.3, 0.1.ariAdd(0.2), 0.0)
        assertEquals(0, BigDecimal("1.5").ariMul(1000.0).compareTo(BigDecimal(1500)))
    }

    @Test
    fun divisionAndRoundingRoundHalfUp() {
        assertEquals(0.67, 2.0.ariDiv(3.0, 2), 0.0)
        assertEquals(0.13, 1.0.ariDiv(8.0, 2), 0.0)
        // Half-up rounding moves -2.345 away from zero, to -2.35.
        assertEquals(-2.35, (-2.345).ariRound(2), 0.0)
    }

    @Test
    fun comparisonIgnoresScale() {
        assertEquals(0, 2.0.ariCompareTo("2.00"))
        assertEquals(1, BigDecimal("3.5").ariCompareTo("3.25"))
        assertEquals(-1, 0.5.ariCompareTo(0.75))
    }

    @Test(expected = ArithmeticException::class)
    fun divisionByZeroThrows() {
        1.0.ariDiv(0.0)
    }

    @Test(expected = IllegalArgumentException::class)
    fun negativeScaleIsRefused() {
        1.0.ariDiv(3.0, -1)
    }
}
