/*
 * Drives the stock screen under Robolectric. Tests save Product rows with stock fields set, open
 * the activity with a search name, act on row views or on menu and dialog buttons, and then reread
 * the product from LitePal through saved(). open() must run before row(), names() or page, and
 * idle() follows each interaction, directly or through tap(). The sort choice is kept in KV under
 * "kv_i_STOCK_SORT_TYPE", so the sort test sets it before opening.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.databinding.ActivityStockProductBinding
import air.svran.utils.android.mmkv.KV
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

/** 库存商品 screen (page.StockProductActivity), driven through its views and dialogs. */
@RunWith(RobolectricTestRunner::class)
class StockProductActivityTest {
    private lateinit var activity: StockProductActivity
    private lateinit var page: ActivityStockProductBinding

    private fun open(name: String) {
        activity = Robolectric.buildActivity(StockProductActivity::class.java, Intent().putExtra("name", name)).setup().get()
        // The binding needs the root of the activity's own layout, which is the first child of the
        // content frame.
        page = ActivityStockProductBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Taps the (topmost) menu row or dialog button showing [text]. */
    private fun tap(text: String) {
        ScreenViews.tapTopmost(activity, text)
        idle()
    }

    private fun row(position: Int): View = page.priceList.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The cast is unchecked, so a wrong element type would only fail when it.name is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun names() = (page.priceList.adapter as BaseQuickAdapter<Product, *>).data.map { it.name }

    /**
     * Reads a fresh copy of the row from the database; the !! fails if the product is gone.
     */
    private fun saved(product: Product) = LitePal.find(Product::class.java, product.id)!!

    @Test
    fun doneSavesTheStagedStockAndAddsTheIncreaseToTheTotals() {
        val milk = Product().apply { name = "牛奶"; purchase = 2; purchaseCount = 5; purchaseTimeCount = 1 }.also { it.save() }
        open("牛奶")
        // Tapping the stock count opens the staging dialog. Its +1 and -1 change a staged value
        // that only 完成 saves.
        row(0).findViewById<View>(R.id.itemStockCount).performClick()
        idle()
        tap("+1")
        tap("+1")
        tap("完成")

        val after = saved(milk)
        // Trace: stock 2 plus two +1 taps gives 4. purchaseCount (5) and purchaseTimeCount (1)
        // each grow by that increase of 2, to 7 and 3, and purchaseTime gets a value above zero.
        assertEquals(4, after.purchase)
        assertEquals(7L, after.purchaseCount)
        assertEquals(3L, after.purchaseTimeCount)
        assertTrue(after.purchaseTime > 0)
    }

    @Test
    fun stagingStartsFromTheStockEachTimeAndDoesNotJumpBackAtZero() {
        val milk = Product().apply { name = "牛奶"; purchase = 1; purchaseCount = 1 }.also { it.save() }
        open("牛奶")
        // Fetched once and clicked twice, so the row view must stay the same across both rounds.
        val stock = row(0).findViewById<View>(R.id.itemStockCount)
        stock.performClick()
        idle()
        // Confirming with no change must keep the stock at 1.
        tap("完成")
        assertEquals(1, saved(milk).purchase)

        stock.performClick()
        idle()
        // Staging restarts from the saved stock of 1. The first -1 gives 0, the second -1 stays at
        // 0, and +1 brings it back to 1, so the saved stock and purchaseCount are unchanged. Had
        // the second -1 gone below zero, the +1 would end at 0.
        tap("-1")
        tap("-1")
        tap("+1")
        tap("完成")
        assertEquals(1, saved(milk).purchase)
        assertEquals(1L, saved(milk).purchaseCount)
    }

    @Test
    fun sortIconCyclesAndTheChoiceIsKept() {
        // Set first because the choice is stored in KV and outlives the activity. Sort type 0
        // gives 米B, 米C, 米A, which is descending by purchase and by purchaseTime alike.
        KV.put("kv_i_STOCK_SORT_TYPE", 0)
        Product().apply { name = "米A"; purchase = 1; purchaseTime = 100 }.save()
        Product().apply { name = "米B"; purchase = 3; purchaseTime = 300 }.save()
        Product().apply { name = "米C"; purchase = 2; purchaseTime = 200 }.save()
        open("米")
        assertEquals(listOf("米B", "米C", "米A"), names())

        // Clicking the title's right icon moves the sort type from 0 to 1 and stores it.
        page.includeTitleLayout.titleRightIcon.performClick()
        idle()
        assertEquals(1, KV.getInt("kv_i_STOCK_SORT_TYPE"))

        Product().apply { name = "米D"; purchase = 1; purchaseTime = 400 }.save()
        open("米")
        // After reopening, type 1 puts 米D first. Descending purchaseTime (400, 300, 200, 100) fits
        // this order, whereas sorting by purchase could not put 米D (1) first.
        assertEquals(listOf("米D", "米B", "米C", "米A"), names())
    }

    @Test
    fun longPressResetsTheStockOfTheRow() {
        val milk = Product().apply { name = "牛奶"; purchase = 3; purchaseTime = 100; expiredTime = 200; purchaseTimeCount = 4 }
            .also { it.save() }
        open("牛奶")
        row(0).performLongClick()
        idle()
        tap("1.重置库存")
        // 重置 confirms the reset. Stock and both times become 0, while purchaseTimeCount keeps its
        // 4.
        tap("重置")

        val after = saved(milk)
        assertEquals(0, after.purchase)
        assertEquals(listOf(0L, 0L, 4L), listOf(after.purchaseTime, after.expiredTime, after.purchaseTimeCount))
    }

    @Test
    fun commaSearchShowsEachRowsStockDateAndTotals() {
        Product().apply { name = "苹果"; purchase = 2; purchaseCount = 5; purchaseTimeCount = 3 }.save()
        Product().apply { name = "梨" }.save()
        Product().apply { name = "米" }.save()
        // "苹果,梨" lists both products but not 米. Their order is not asserted, so each row is found
        // by its name.
        open("苹果,梨")
        assertEquals(setOf("苹果", "梨"), names().toSet())

        val apple = row(names().indexOf("苹果"))
        assertEquals("× 2", apple.findViewById<TextView>(R.id.itemStockCount).text.toString())
        // "总: 5 / 3" shows purchaseCount and then purchaseTimeCount. The purchaseTime left unset
        // gives "从未购买过".
        assertEquals("总: 5 / 3", apple.findViewById<TextView>(R.id.itemCount).text.toString())
        assertEquals("从未购买过", apple.findViewById<TextView>(R.id.itemTimeStart).text.toString())
    }

    @Test
    fun longPressOnTheStockSetsItToZero() {
        val milk = Product().apply { name = "牛奶"; purchase = 3; purchaseCount = 3 }.also { it.save() }
        open("牛奶")
        // There is no dialog and no idle() here, so the long press must write purchase 0 at once
        // and leave purchaseCount at 3.
        row(0).findViewById<View>(R.id.itemStockCount).performLongClick()
        assertEquals(0, saved(milk).purchase)
        assertEquals(3L, saved(milk).purchaseCount)
    }

    @Test
    fun tappingANameCopiesIt() {
        Product().apply { name = "牛奶" }.save()
        open("牛奶")
        row(0).findViewById<View>(R.id.itemProductName).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("牛奶", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
