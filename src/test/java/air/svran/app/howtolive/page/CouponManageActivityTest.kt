/*
 * Exercises the coupon screen. save fills the form's three inputs and presses the save button,
 * coupon seeds rows directly through LitePal, and row reads one text view from a rendered list
 * child. The tests check the name, type and factor the screen derives from the inputs, that a
 * reduction larger than its threshold is refused, how coupons rank against an entered amount, and
 * editing and deleting from the list. idle is 300 ms here, enough for the list refreshes these
 * tests wait on.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.Coupon
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.binding.ContactFormBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 优惠券管理 (page.CouponManageActivity). */
@RunWith(RobolectricTestRunner::class)
class CouponManageActivityTest {
    private lateinit var activity: CouponManageActivity
    private lateinit var page: ContactFormBinding

    private fun open() {
        activity = Robolectric.buildActivity(CouponManageActivity::class.java).setup().get()
        page = ContactFormBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * The parameters arrive in the order percentage, target, reduce, but they land in inputOne,
     * inputFour and inputThree. An empty string leaves that field blank.
     */
    private fun save(percentage: String, target: String, reduce: String) {
        page.inputOne.setText(percentage)
        page.inputFour.setText(target)
        page.inputThree.setText(reduce)
        page.button.performClick()
        idle()
    }

    private fun coupon(name: String, type: Int, target: Double, reduce: Double, percentage: Double = 0.0, disable: Boolean = false) =
        Coupon().also {
            it.name = name; it.type = type; it.targetPrice = target; it.reducePrice = reduce
            it.percentage = percentage; it.disable = disable; it.save()
        }

    private fun row(i: Int, id: Int) = page.recyclerList.getChildAt(i).findViewById<TextView>(id).text.toString()

    @Test
    fun savesPercentageAndThresholdCouponsWithTheirFactorAndName() {
        open()
        // Entering "8" with a cap of 50 gives type 1, named "8 折券 最高50 (优惠20%)", with factor 0.2 =
        // 1 − 8/10. Threshold 100 with reduction 20 gives type 2, with factor 0.2 = 20/100.
        save("8", "", "50")
        save("", "100", "20")

        val coupons = LitePal.findAll(Coupon::class.java)
        assertEquals(listOf("8 折券 最高50 (优惠20%)", "满 100 减 20"), coupons.map { it.name })
        assertEquals(listOf(1, 2), coupons.map { it.type })
        assertEquals(0.2, coupons[0].factor, 1e-9)
        assertEquals(0.2, coupons[1].factor, 1e-9)
        assertEquals("满 100 减 20", row(1, R.id.coupon_name))
    }

    @Test
    fun aReductionAboveTheThresholdIsRefused() {
        open()
        // A reduction of 30 against a threshold of 20 is refused, and no row is stored.
        save("", "20", "30")
        assertTrue(LitePal.findAll(Coupon::class.java).isEmpty())
    }

    @Test
    fun anAmountRanksUsableCouponsBySavingThenUnreachedThenDisabled() {
        // At an amount of 120, the ranking works out as follows. 满100减20 saves 20. The 8折 coupon
        // would save 120 × 0.2 = 24 but is capped at 15. 满300减50 is 300 − 120 = 180 short. The
        // disabled coupon comes last.
        coupon("8折 最高15", 1, 0.0, 15.0, percentage = 8.0)
        coupon("满300减50", 2, 300.0, 50.0)
        coupon("满50减5", 2, 50.0, 5.0, disable = true)
        coupon("满100减20", 2, 100.0, 20.0)
        open()
        page.inputTwo.setText("120")
        page.actionButton.performClick()
        idle()

        @Suppress("UNCHECKED_CAST")
        val ranked = (page.recyclerList.adapter as BaseQuickAdapter<Coupon, *>).data.map { it.name to it.remark }
        assertEquals(
            listOf(
                "满100减20" to "优惠: 20.0",
                "8折 最高15" to "优惠: 15.0",
                "满300减50" to "还差 <font color='#EE251C'>180.0</font> 可用",
                "满50减5" to "禁用",
            ),
            ranked
        )
        assertEquals("满100减20", row(0, R.id.coupon_name))
        assertEquals("还差 180.0 可用", row(2, R.id.coupon_remark))
    }

    @Test
    fun tappingACouponEditsItAndTheLongPressMenuDeletesIt() {
        coupon("满100减20", 2, 100.0, 20.0)
        open()
        // Tapping a row loads that coupon into the form. Saving with 30 updates the same row
        // rather than adding one, and its name is rebuilt.
        page.recyclerList.getChildAt(0).performClick()
        page.inputThree.setText("30")
        page.button.performClick()
        idle()
        assertEquals("满 100 减 30", LitePal.findAll(Coupon::class.java).single().name)

        page.recyclerList.getChildAt(0).performLongClick()
        // Deleting takes two taps: the menu item, then the 删除 confirm button.
        ScreenViews.tap(activity, "1.删除")
        ScreenViews.tap(activity, "删除")
        idle()
        assertTrue(LitePal.findAll(Coupon::class.java).isEmpty())
        assertTrue((page.recyclerList.adapter as BaseQuickAdapter<*, *>).data.isEmpty())
    }
}
