/*
 * Each test feeds one label to inputUnitText and compares the returned number text. The callback
 * writes perPortion, so the last test can check which pricing mode the label chose.
 */
package air.svran.app.howtolive.beans

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The unit rules of PriceUtils.inputUnitText: every unit comes back as a number of g or ml. */
@RunWith(RobolectricTestRunner::class)
class PriceUtilsTest {
    private var perPortion = false
    /**
     * JUnit makes a fresh instance for every test, so perPortion starts false in each one.
     */
    private fun unit(text: String) = PriceUtils.inputUnitText(text) { perPortion = it }

    @Test
    fun kilogramsAndLitresBecomeGramsAndMillilitres() {
        assertEquals("1500", unit("牛奶 1.5L"))
    }

    @Test
    fun bigPlusSmallUnitIsAdded() {
        // 1kg is 1000 g, and adding the 200g gives 1200.
        assertEquals("1200", unit("面粉1kg+200g"))
    }

    @Test
    fun aRangeKeepsItsLowerEnd() {
        PriceUtils.loadForKv()
        assertEquals("2000", unit("2-2.5kg"))
    }

    @Test
    fun aWeightIsPricedPer500AndAPlainCountPerPortion() {
        assertEquals("250", unit("250g"))
        assertEquals(false, perPortion)
        assertEquals("6", unit("6"))
        assertTrue(perPortion)
    }
}
