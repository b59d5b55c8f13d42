/*
 * Starts CopyActivity with four captured CopyNode boxes and a source package in the intent, then
 * drives it by touches on the overlay and by clicks on its buttons. Picks toggle on each tap. The
 * add button hands the picked name and price to SchemeActivity, which stores them in KV and opens
 * AddProductActivity. The main button starts a /compare link, but with fewer than two picks it
 * only shows a toast. CopyActivity is bound through ActivityCopyBinding on the content root for
 * each lookup.
 */
package air.svran.app.howtolive.copy

import air.svran.app.howtolive.R
import air.svran.app.howtolive.SchemeActivity
import air.svran.app.howtolive.ScreenViews.idle
import air.svran.app.howtolive.ScreenViews.tap
import air.svran.app.howtolive.ScreenViews.texts
import air.svran.app.howtolive.databinding.ActivityCopyBinding
import air.svran.app.howtolive.page.AddProductActivity
import air.svran.utils.android.mmkv.KV
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The captured texts over the screen (copy.CopyActivity), picked and handed on. */
@RunWith(RobolectricTestRunner::class)
class CopyActivityTest {

    private fun open(): CopyActivity {
        // The first rect, (0,30)-(310,160), encloses every other rect, so any tap on a row also
        // lands inside it.
        val nodes = arrayListOf(
            CopyNode(Rect(0, 30, 310, 160), "商品列表"), // a box around the rows, captured first
            CopyNode(Rect(10, 40, 200, 70), "纯牛奶 250ml"),
            CopyNode(Rect(10, 80, 100, 110), "3.5"),
            CopyNode(Rect(10, 120, 300, 150), "加入购物车"),
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), CopyActivity::class.java)
            .putParcelableArrayListExtra("copy_nodes", nodes)
            .putExtra("source_package", "com.example.shop")
        return Robolectric.buildActivity(CopyActivity::class.java, intent).setup().get()
    }

    /** A finger tap on [view] at x, y (the draggable buttons take clicks only at their side edge). */
    private fun touch(view: View, x: Float = view.x + view.width / 2f, y: Float = view.y + view.height / 2f) {
        // Down and up share one point and are 50 ms apart, so they form a short tap rather than a
        // drag; idle() then runs any click work that was posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun CopyActivity.views() =
        ActivityCopyBinding.bind((findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))

    @Test
    fun pickingNameAndPriceLeadsToAddProductWithTheDraft() {
        val activity = open()
        assertTrue(texts(activity).containsAll(listOf("纯牛奶 250ml", "3.5", "加入购物车")))
        // Taps where the rows lie pick the rows, not the box around them.
        touch(activity.views().overlayRoot, 105f, 55f)
        // (105,55) lies inside the name row (10..200, 40..70), and (55,95) lies inside the price
        // row (10..100, 80..110); the name is picked first, then the price.
        touch(activity.views().overlayRoot, 55f, 95f)
        touch(activity.views().addButton)
        assertTrue(activity.isFinishing)

        // The draft travels through SchemeActivity. Building it with the handed intent fills the
        // KV keys that AddProductActivity reads on opening, and then starts AddProductActivity.
        val handed = shadowOf(activity).nextStartedActivity
        assertEquals(SchemeActivity::class.java.name, handed.component?.className)
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, handed).setup().get()
        assertEquals("纯牛奶 250ml", KV.getString("kv_s_PRODUCT_NAME"))
        assertEquals("3.5", KV.getString("kv_s_PRICE"))
        assertEquals(AddProductActivity::class.java.name, shadowOf(scheme).nextStartedActivity.component?.className)
    }

    @Test
    fun compareNeedsTwoPicksAndExitCloses() {
        val activity = open()
        tap(activity, "3.5")
        // After the second tap on 3.5, only the name stays picked once the next tap is made, so
        // compare must refuse.
        tap(activity, "3.5") // unpicked again
        tap(activity, "纯牛奶 250ml")
        activity.views().fabCopyMain.performClick()
        assertEquals("请依次选择两个: 商品名, 商品价格", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Now the picks are name, then price, and the query parameters follow that order.
        tap(activity, "3.5")
        activity.views().fabCopyMain.performClick()
        val uri = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("/compare", uri.path)
        assertEquals("纯牛奶 250ml" to "3.5", uri.getQueryParameter("name") to uri.getQueryParameter("price"))

        // A fresh activity checks the exit button, since the first one has already started an
        // activity.
        val other = open()
        assertFalse(other.isFinishing)
        touch(other.views().exitButton)
        assertTrue(other.isFinishing)
    }
}
