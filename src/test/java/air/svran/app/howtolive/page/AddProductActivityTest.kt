/*
 * Drives AddProductActivity through the SettingsFormBinding fields, buttons and fabs, and answers
 * its menus and dialogs by tapping the topmost view with a given text. Each test then reads the
 * LitePal tables, KV or field texts. open() builds and idles the activity. menu() opens the
 * toolbar's end icon and taps an item. typeAndConfirm() fills the last EditText found and presses
 * OK. The remove-word list lives in AppApplication and outlives a single test, so the After hook
 * empties it.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.Market
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.beans.TempProduct
import air.svran.utils.android.mmkv.KV
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.binding.SettingsFormBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 添加 screen (page.AddProductActivity), driven through its views and dialogs. */
@RunWith(RobolectricTestRunner::class)
class AddProductActivityTest {
    private lateinit var page: SettingsFormBinding
    private lateinit var screen: ActivityController<AddProductActivity>
    /**
     * A getter, so that it always returns the activity of the current controller.
     */
    private val activity get() = screen.get()

    private fun open() {
        screen = Robolectric.buildActivity(AddProductActivity::class.java).setup()
        page = SettingsFormBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Taps the (topmost) menu row or dialog button showing [text]. */
    private fun tap(text: String) {
        ScreenViews.tapTopmost(activity, text)
        idle()
    }

    private fun menu(item: String) {
        page.toolbarInclude.endIcon.performClick()
        idle()
        tap(item)
    }

    private fun typeAndConfirm(text: String) {
        // The last EditText found from the decor view is taken as the one the open dialog asks
        // for.
        ScreenViews.views(activity.window.decorView).filterIsInstance<EditText>().last().setText(text)
        tap(activity.getString(android.R.string.ok))
    }

    /** Two temp products, the offer to use them declined, a market typed, then 极速添加 started. */
    private fun startFastAddOfTwoTempProducts() {
        TempProduct().apply { name = "牛奶250ml"; price = "5" }.save()
        TempProduct().apply { name = "面粉1kg"; price = "6" }.save()
        open()
        // Declines the offer to use temp products that appears on opening.
        tap("取消")
        page.inputTwo.setText("超市")
        menu("4. 极速添加所有临时商品")
    }

    private fun tempNames() = LitePal.findAll(TempProduct::class.java).map { it.name }

    private fun fill(name: String, market: String, price: String, unit: String, unitPrice: String) {
        page.inputFive.setText(name)
        page.inputTwo.setText(market)
        page.inputThree.setText(price)
        page.inputSix.setText(unit)
        page.inputSeven.setText(unitPrice)
    }

    @After
    fun clearRemoveWords() {
        // Without this reset, words set by one test would strip product names in the next.
        AppApplication.syncRemoveWords(mutableListOf())
    }

    @Test
    fun addingPricesCreatesProductAndKeepsItsStats() {
        open()
        // Prices 5 and 4 with unit prices 10 and 8 give lowest 4/"8", highest 5/"10", and newest
        // equal to the second entry. Unit prices are stored as text.
        fill("牛奶", "超市", "5", "250", "10")
        page.fabOne.performClick()
        fill("牛奶", "超市", "4", "250", "8")
        page.fabOne.performClick()

        val product = LitePal.where("name = ?", "牛奶").findFirst(Product::class.java)!!
        assertEquals(4.0, product.lowestPrice, 0.0)
        assertEquals("8", product.lowestUnitPrice)
        assertEquals(5.0, product.highestPrice, 0.0)
        assertEquals("10", product.highestUnitPrice)
        assertEquals(4.0, product.newestPrice, 0.0)
        assertEquals("8", product.newestUnitPrice)
        val prices = LitePal.where("productId = ?", product.id.toString()).find(Price::class.java)
        // The rows come back in save order, and the second carries the typed market.
        assertEquals(listOf(5.0, 4.0), prices.map { it.price })
        assertEquals("超市", prices[1].marketName)
        assertEquals("", page.inputFive.text.toString())
    }

    @Test
    fun openingLoadsTheDraftWithTheRemoveWordsStripped() {
        AppApplication.syncRemoveWords(mutableListOf("特价"))
        // These are the same draft keys that SchemeActivity fills in CopyActivityTest; the remove
        // word 特价 and its space are expected to go from the name.
        KV.put("kv_s_PRODUCT_NAME", "特价 牛奶")
        KV.put("kv_s_PRICE", "5")
        KV.put("kv_s_UNIT", "250ml")
        KV.put("kv_s_MARK", "周末")
        open()

        assertEquals("牛奶", page.inputFive.text.toString())
        assertEquals("5", page.inputThree.text.toString())
        assertEquals("250ml", page.inputSix.text.toString())
        assertEquals("周末", page.inputOne.text.toString())
        assertEquals(View.VISIBLE, page.fabTwo.visibility)
    }

    @Test
    fun longPressOnAHistoryRowDeletesThatPrice() {
        val product = Product().apply { name = "牛奶" }.also { it.save() }
        val older = Price().apply { productId = product.id; price = 5.0 }.also { it.save() }
        Price().apply { productId = product.id; price = 4.0 }.save()
        open()
        // buttonTwo is clicked before and after the name is typed; after the second click, the
        // history list shows the product's prices.
        page.buttonTwo.performClick()
        page.inputFive.setText("牛奶")
        page.buttonTwo.performClick()
        idle()

        // Row 0 is expected to hold the later-saved 4.0 price, since only the older one survives.
        page.recyclerList.getChildAt(0).performLongClick()
        idle()
        tap("删除")

        assertEquals(listOf(older.id), LitePal.findAll(Price::class.java).map { it.id })
        assertEquals(1, page.recyclerList.adapter!!.itemCount)
    }

    @Test
    fun tempProductIsFilledDeepCleanedAndConsumedOnAdd() {
        // A price with text around the number, 约5元, is what the deep clean must reduce to 5.
        TempProduct().apply { name = "牛奶250ml"; price = "约5元" }.save()
        TempProduct().apply { name = "面包"; price = "3" }.save()
        open()
        // 添加 accepts the offer, and the first temp product fills the name.
        tap("添加")
        assertEquals("牛奶250ml", page.inputFive.text.toString())

        page.inputTwo.setText("超市")
        page.inputEight.setText("2")
        // The long press is expected to give price 5, unit 250 taken from the name, and unit price
        // 5.0.
        page.buttonTwo.performLongClick()
        assertEquals("5", page.inputThree.text.toString())
        assertEquals("250", page.inputSix.text.toString())
        assertEquals("5.0", page.inputSeven.text.toString())

        page.fabOne.performClick()
        // Only the temp product that was consumed is removed, and exactly one Price is saved.
        assertEquals(listOf("面包"), tempNames())
        assertEquals(1, LitePal.findAll(Price::class.java).size)
    }

    @Test
    fun stockCountIsWrittenOnceAndLongPressAddSavesNoPrice() {
        Product().apply { name = "牛奶"; purchase = 2 }.save()
        open()
        fill("牛奶", "超市", "5", "250", "10")
        page.buttonTen.performClick()
        page.buttonTen.performClick()
        page.buttonTen.performLongClick()
        // Starting from stock 2, two clicks and a long press on buttonTen, followed by loading the
        // product, are expected to show (3)库存.
        page.buttonTwo.performClick()
        assertEquals("(3)库存", page.buttonTen.text.toString())

        // The long press saves the product with its stock and newest price, but writes no Price
        // row.
        page.fabOne.performLongClick()

        val product = LitePal.where("name = ?", "牛奶").findFirst(Product::class.java)!!
        assertEquals(3, product.purchase)
        // purchaseCount is 1 although buttonTen was pressed three times, so the stock is written
        // only once.
        assertEquals(1L, product.purchaseCount)
        assertEquals(5.0, product.newestPrice, 0.0)
        assertTrue(LitePal.findAll(Price::class.java).isEmpty())
    }

    @Test
    fun creatingAMarketWithAnExistingNameReEnablesIt() {
        Market().apply { name = "超市"; disable = true }.save()
        open()
        page.inputTwo.performClick()
        idle()
        tap("创建新商超")
        // Typing the name of a disabled market must re-enable that row and not create a second
        // one.
        typeAndConfirm("超市")

        val markets = LitePal.findAll(Market::class.java)
        assertEquals(1, markets.size)
        assertFalse(markets[0].disable)
        assertEquals("超市", page.inputTwo.text.toString())
    }

    @Test
    fun fastAddSavesEveryTempProduct() {
        startFastAddOfTwoTempProducts()
        // Three seconds of looper time lets the fast add reach both temp products. For flour, 6
        // for 1kg is 6 / 1000 g × 500 = 3.0, the per-500 rule checked in PriceUtilsTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertTrue(tempNames().isEmpty())
        val flour = LitePal.where("name = ?", "面粉1kg").findFirst(Product::class.java)!!
        assertEquals("3.0", flour.newestUnitPrice)
        assertEquals(2, LitePal.findAll(Price::class.java).size)
        // The content layout is hidden once the run ends.
        assertEquals(View.GONE, page.contentLayout.visibility)
    }

    @Test
    fun selectedProductFillsNameMarkStockAndHistory() {
        val product = Product().apply { name = "牛奶"; mark = "鲜奶"; purchase = 2 }.also { it.save() }
        Price().apply { productId = product.id; price = 5.0 }.save()
        open()
        page.materialButton.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The picker must be started in selectMode; its longId result loads the name, the mark
        // into inputFour, the stock and the history.
        assertTrue(started.intent.getBooleanExtra("selectMode", false))

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("longId", product.id))
        idle()

        assertEquals("牛奶", page.inputFive.text.toString())
        assertEquals("鲜奶", page.inputFour.text.toString())
        assertEquals("(2)库存", page.buttonTen.text.toString())
        assertEquals(1, page.recyclerList.adapter!!.itemCount)
    }

    @Test
    fun unitPriceMenuGivesThePricePerPortion() {
        open()
        page.inputThree.setText("12")
        page.inputSix.setText("3")
        page.buttonOne.performClick()
        idle()
        // 12 divided by 3 portions is 4.0.
        tap("2. 单份")
        assertEquals("4.0", page.inputSeven.text.toString())
    }

    @Test
    fun skipDropsTheShownTempProduct() {
        TempProduct().apply { name = "牛奶"; price = "5" }.save()
        TempProduct().apply { name = "面包"; price = "3" }.save()
        open()
        tap("添加")
        // Skip, confirmed with 确定, drops the shown temp product, 牛奶, and clears the name field.
        page.fabTwo.performClick()
        idle()
        tap("确定")

        assertEquals(listOf("面包"), tempNames())
        assertEquals("", page.inputFive.text.toString())
    }

    @Test
    fun removeWordListIsStoredAndUsedForNames() {
        open()
        menu("1. 自动删除文字设置")
        // Full-width commas in the input are stored as ASCII commas, and the words are split into
        // the list.
        typeAndConfirm("特价，促销")

        assertEquals("特价,促销", KV.getString("kv_s_REMOVE_WORD_LIST"))
        assertEquals(listOf("特价", "促销"), AppApplication.removeWords())
        // removeWords() returns a list that can be changed; syncing it back makes the added word
        // take effect.
        AppApplication.syncRemoveWords(AppApplication.removeWords().apply { add("清仓") })
        assertEquals(listOf("特价", "促销", "清仓"), AppApplication.removeWords())

        menu("1. 自动删除文字设置")
        // Empty input leaves an empty list.
        typeAndConfirm("")
        assertEquals(listOf<String>(), AppApplication.getRemoveWords())
    }

    @Test
    fun clearMarketSettingEmptiesTheMarketAfterAdding() {
        open()
        // This menu item switches kv_b_ADD_PRD_CLEAR_MARKET on, and the market field is then
        // emptied after each add.
        menu("3. 添加后清除商超")
        assertTrue(KV.getBoolean("kv_b_ADD_PRD_CLEAR_MARKET"))

        fill("牛奶", "超市", "5", "250", "10")
        page.fabOne.performClick()
        assertEquals("", page.inputTwo.text.toString())
    }

    @Test
    fun missingFieldsOfferToUpdateTheProductOnly() {
        open()
        page.inputFive.setText("牛奶")
        page.buttonThree.performClick()
        page.fabOne.performClick()
        idle()
        // With the price fields empty, 更新 saves only the product; the test expects its mark to
        // equal the name after the buttonThree click.
        tap("更新")

        val product = LitePal.where("name = ?", "牛奶").findFirst(Product::class.java)!!
        assertEquals("牛奶", product.mark)
        assertTrue(LitePal.findAll(Price::class.java).isEmpty())
    }

    @Test
    fun pickingAMarketFillsTheMarketField() {
        Market().apply { name = "旧店"; disable = true }.save()
        // The disabled market 旧店 sits beside the enabled one; tapping 超市 fills the field.
        Market().apply { name = "超市" }.save()
        open()
        page.inputTwo.performClick()
        idle()
        tap("超市")
        assertEquals("超市", page.inputTwo.text.toString())
    }

    @Test
    fun reloadMenuOffersTheTempProductsAddedSinceOpening() {
        open()
        // This row is saved after opening, so only the reload menu can offer it.
        TempProduct().apply { name = "面包"; price = "3" }.save()
        menu("2. 获取临时商品")
        tap("添加")
        assertEquals("面包", page.inputFive.text.toString())
    }

    @Test
    fun cancelStopsTheFastAdd() {
        startFastAddOfTwoTempProducts()
        page.buttonNine.performClick()
        // buttonNine cancels before the three seconds pass: both temp products remain and no Price
        // is written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(2, tempNames().size)
        assertTrue(LitePal.findAll(Price::class.java).isEmpty())
        assertEquals(View.GONE, page.contentLayout.visibility)
    }

    @Test
    fun leavingThePageStopsTheFastAdd() {
        startFastAddOfTwoTempProducts()
        // Destroying the activity stops the run the same way, and nothing is saved afterwards.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(2, tempNames().size)
        assertTrue(LitePal.findAll(Price::class.java).isEmpty())
    }
}
