/*
 * Checks the match-rule screen. It loads a stored unit pattern into its field, saving writes a
 * rule to KV and to PriceUtils, an empty unit field restores the default, and the test button
 * shows the first match. restoreRules puts both PriceUtils patterns back after the test, since
 * they are assigned on PriceUtils itself and would otherwise carry over into later tests.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.PriceUtils
import air.svran.utils.android.mmkv.KV
import android.view.ViewGroup
import app.binding.FormGridBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 匹配规则 (page.RegularActivity). */
@RunWith(RobolectricTestRunner::class)
class RegularActivityTest {

    @After
    fun restoreRules() {
        PriceUtils.pricePattern = PriceUtils.DEF_PRICE_PATTERN
        PriceUtils.unitPattern = PriceUtils.DEF_UNIT_PATTERN
    }

    @Test
    fun savingStoresTheRuleAnEmptyOneRestoresTheDefaultAndTheTestShowsTheFirstMatch() {
        // The pattern is stored before the screen is built, so it is read into input7 when the
        // screen starts.
        KV.put("kv_s_UNIT_PATTERN", "(\\d+斤)")
        val activity = Robolectric.buildActivity(RegularActivity::class.java).setup().get()
        val page = FormGridBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("(\\d+斤)", page.input7.text.toString())

        page.input1.setText("(\\d+)元")
        page.button1.performClick()
        assertEquals("(\\d+)元", KV.getString("kv_s_PRICE_PATTERN"))
        assertEquals("(\\d+)元", PriceUtils.pricePattern)

        page.input7.setText("")
        page.button5.performClick()
        // Saving an empty unit rule stores and applies DEF_UNIT_PATTERN rather than an empty
        // string.
        assertEquals(PriceUtils.DEF_UNIT_PATTERN, KV.getString("kv_s_UNIT_PATTERN"))
        assertEquals(PriceUtils.DEF_UNIT_PATTERN, PriceUtils.unitPattern)

        page.input2.setText("\\d+ml")
        page.input3.setText("牛奶 250ml 两瓶 500ml")
        // "\\d+ml" matches twice in the sample text, and only the first match, 250ml, is shown.
        page.button6.performClick()
        assertEquals("250ml", page.statusText.text.toString())
    }
}
