/*
 * Robolectric tests for SchemeActivity, which handles htl deep links by path. add writes a product
 * draft into KV and opens AddProductActivity; tmp and tmpList save TempProduct rows; compare
 * searches products and shows a compare dialog; any other path copies usage text. Each test opens
 * the activity with a VIEW intent, and bad input shows a toast and copies usage text that clip()
 * reads back. The compare search runs off the main thread, so dialog() polls the main looper until
 * the dialog's list appears, and rows() idles again before reading names. Products are saved to
 * LitePal before the link opens so the search finds them.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.ScreenViews.idle
import air.svran.app.howtolive.ScreenViews.walk
import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.beans.TempProduct
import air.svran.app.howtolive.page.AddProductActivity
import air.svran.utils.android.mmkv.KV
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.binding.GalleryFormBinding
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Deep links htl://howtolive.example/<path> through SchemeActivity, and the compare dialog it opens. */
@RunWith(RobolectricTestRunner::class)
class SchemeActivityTest {

    /**
     * Passing the intent makes the link the activity's intent data; setup() runs the full start,
     * so the path is handled before this returns.
     */
    private fun open(link: String): SchemeActivity =
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    private fun clip(): String {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The !! fails the test outright when nothing was copied.
        return cm.primaryClip!!.getItemAt(0).text.toString()
    }

    /**
     * Saves at once so the compare search can find the product; newestUnitPrice is a string, "0.0"
     * by default.
     */
    private fun product(name: String, newestUnitPrice: String = "0.0", mark: String? = null) =
        Product().apply { this.name = name; this.newestUnitPrice = newestUnitPrice; this.mark = mark; save() }

    /** Waits for the search (IO) and the compare dialog it opens. */
    private fun dialog(activity: SchemeActivity): GalleryFormBinding {
        // At most 100 rounds, about 10 s of looper time and 2 s of real sleep. The real sleep
        // gives the IO thread wall time to finish and post the dialog.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = activity.window.decorView.findViewById<View>(R.id.dialogList)
            if (list != null) {
                idle()
                // The dialog's root is the parent of dialogList; binding it exposes all of the
                // dialog's views.
                return GalleryFormBinding.bind(list.parent as View)
            }
            Thread.sleep(20)
        }
        throw AssertionError("no compare dialog")
    }

    private fun rows(form: GalleryFormBinding): List<TextView> {
        // Rows are built after the data changes, so 500 ms of looper time lets them lay out before
        // the walk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val out = mutableListOf<TextView>()
        // Only item_product_name views are taken, in view order, which follows the list's display
        // order.
        walk(form.itemList) { if (it.id == R.id.item_product_name) out.add(it as TextView) }
        return out
    }

    @After
    fun clearRemoveWords() {
        // syncRemoveWords keeps its list for the whole process, so each test resets it to empty.
        AppApplication.syncRemoveWords(mutableListOf())
    }

    @Test
    fun addWritesTheDraftAndOpensAddProduct() {
        // Uri.parse keeps the space and the Chinese text in the query as written.
        val activity = open("htl://howtolive.example/add?name=牛奶 250ml&price=3.5&mark=早餐")
        assertEquals("牛奶 250ml", KV.getString("kv_s_PRODUCT_NAME"))
        assertEquals("3.5", KV.getString("kv_s_PRICE"))
        // kv_s_UNIT is expected to get the full name as well, "牛奶 250ml".
        assertEquals("牛奶 250ml", KV.getString("kv_s_UNIT"))
        assertEquals("早餐", KV.getString("kv_s_MARK"))
        assertEquals(AddProductActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addWithoutPriceSaysSoAndCopiesItsUsage() {
        val activity = open("htl://howtolive.example/add?name=牛奶")
        assertEquals("name和price必须有, 参数说明复制到剪贴板了", ShadowToast.getTextOfLatestToast())
        assertTrue(clip().contains("/add?name=商品名&price=价格"))
        // Without a price, nothing is written to KV and no page is started.
        assertFalse(KV.contains("kv_s_PRODUCT_NAME"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tmpSavesOneTempProduct() {
        val activity = open("htl://howtolive.example/tmp?name=面包&price=6")
        val saved = LitePal.findAll(TempProduct::class.java).single()
        assertEquals("面包" to "6", saved.name to saved.price)
        // time is set on save and must be positive.
        assertTrue(saved.time > 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tmpListSavesEachElement() {
        // Uri.encode keeps the JSON as one query value; a price given as a string ("12") or a
        // number (3.5) is stored as text.
        open("htl://howtolive.example/tmpList?json=" + Uri.encode("""[{"name":"鸡蛋","price":"12"},{"name":"米","price":3.5}]"""))
        assertEquals(listOf("鸡蛋" to "12", "米" to "3.5"), LitePal.findAll(TempProduct::class.java).map { it.name to it.price })
        // The toast reports the number of elements saved, here 2.
        assertEquals("已添加【2】条 临时商品", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tmpListWithBadJsonCopiesItsUsage() {
        // One element without a price makes the whole array rejected, with nothing saved.
        open("htl://howtolive.example/tmpList?json=" + Uri.encode("""[{"name":"鸡蛋"}]"""))
        assertTrue(LitePal.findAll(TempProduct::class.java).isEmpty())
        assertEquals("jsonArray格式错误, 参数说明复制到剪贴板了", ShadowToast.getTextOfLatestToast())
        assertTrue(clip().startsWith("批量添加临时商品: htl://howtolive.example/tmpList?json="))
    }

    @Test
    fun otherPathCopiesTheWholeUsage() {
        val activity = open("htl://howtolive.example/help")
        assertEquals("Scheme使用文档已经复制到剪贴板", ShadowToast.getTextOfLatestToast())
        val usage = clip()
        listOf("/compare?", "/add?", "/tmp?", "/tmpList?").forEach { assertTrue(it, usage.contains(it)) }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun compareWithoutPriceSaysSoAndCloses() {
        val activity = open("htl://howtolive.example/compare?name=牛奶")
        assertEquals("name和price必须有, 参数说明复制到剪贴板了", ShadowToast.getTextOfLatestToast())
        assertTrue(clip().startsWith("查询比价: htl://howtolive.example/compare?"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun compareSearchesAndShowsTheMatchesUntilTheDialogCloses() {
        // "特价" is stripped from the search text before matching.
        AppApplication.syncRemoveWords(mutableListOf("特价"))
        product("纯牛奶 250ml")
        product("牛奶面包")
        product("优格", mark = "酸奶")
        product("番茄")
        // ',' is OR, '+' is AND, a single word also matches the mark; "特价" is a remove word.
        val activity = open("htl://howtolive.example/compare?name=牛奶&price=3.5&search=" + Uri.encode("特价纯牛奶,面包+牛奶,酸奶,面包"))
        // Traced: "纯牛奶" (remove word dropped) finds "纯牛奶 250ml"; "面包+牛奶" and later "面包" both find
        // "牛奶面包"; "酸奶" finds "优格" through its mark; "番茄" matches nothing.
        val form = dialog(activity)

        // Each match once, also 牛奶面包 that two of the words find.
        assertEquals(listOf("纯牛奶 250ml", "牛奶面包", "优格"), rows(form).map { it.text.toString() })
        // The subtitle shows the link's name, and firstInput is prefilled with its price.
        assertEquals("牛奶", form.subtitleText.text.toString())
        assertEquals("3.5", form.firstInput.text.toString())
        assertFalse(activity.isFinishing)

        // Tapping thumbView closes the dialog; after a second of looper time, the activity is
        // finishing.
        form.thumbView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun compareWithoutMatchesStillOpensTheDialog() {
        val activity = open("htl://howtolive.example/compare?name=咖啡&price=30")
        val form = dialog(activity)
        // With no match, the toast names the product, yet the dialog still opens with an empty
        // list.
        assertEquals("没有: 咖啡", ShadowToast.getTextOfLatestToast())
        assertTrue(rows(form).isEmpty())
    }

    @Test
    fun compareDialogComputesTheUnitPriceAndHighlightsByIt() {
        product("牛奶 250ml", newestUnitPrice = "5.0")
        product("牛奶 1l", newestUnitPrice = "9.0")
        // The price "3.5元" still counts as 3.5, as the 7.0 result below shows.
        val form = dialog(open("htl://howtolive.example/compare?name=牛奶 250ml&price=3.5元&search=牛奶"))

        // 3.5 for 250 ml, per 500 ml: 7
        form.secondButton.performClick()
        assertEquals("7.0", form.footerText.text.toString())
        // kv_b_OPEN_UP_HL is on by default: a cheaper newest unit price is green, a dearer one red.
        val colors = rows(form).associate { row ->
            row.text.toString() to (row.background as android.graphics.drawable.ColorDrawable).color
        }
        val app = RuntimeEnvironment.getApplication()
        // Against the computed 7.0: "牛奶 250ml" at 5.0 is cheaper, so green; "牛奶 1l" at 9.0 is
        // dearer, so red.
        assertEquals(app.getColor(R.color.item_green), colors["牛奶 250ml"])
        assertEquals(app.getColor(R.color.item_red), colors["牛奶 1l"])
        // A long press gives the plain price per unit: 3.5 / 250
        form.secondButton.performLongClick()
        assertEquals("0.014", form.footerText.text.toString())
    }

    @Test
    fun compareDialogQuickAddWritesTheDraftThenSavesTempProducts() {
        product("牛奶")
        val form = dialog(open("htl://howtolive.example/compare?name=牛奶 250ml&price=3.5"))
        // With no draft pending, the first quick add writes the draft into KV and saves no
        // TempProduct.
        form.firstButton.performClick()
        assertEquals("牛奶 250ml", KV.getString("kv_s_PRODUCT_NAME"))
        assertEquals("3.5", KV.getString("kv_s_PRICE"))
        assertTrue(LitePal.findAll(TempProduct::class.java).isEmpty())

        // A draft is pending, so the next quick add becomes a temporary product.
        form.firstButton.performClick()
        // The second add saves exactly one TempProduct, with the link's name and price.
        assertEquals(listOf("牛奶 250ml" to "3.5"), LitePal.findAll(TempProduct::class.java).map { it.name to it.price })
    }

    @Test
    fun compareDialogRowMenuDelistsAndCountsAPurchase() {
        val milk = product("牛奶")
        val activity = open("htl://howtolive.example/compare?name=牛奶&price=3")
        val form = dialog(activity)
        fun menu(item: String) {
            // A long press on the first row opens its menu, and the item is then tapped by its
            // text.
            form.itemList.getChildAt(0).performLongClick()
            ScreenViews.tap(activity, item)
        }
        menu("采购+1")
        // Each "采购+1" raises purchase by one, from 0 to 1.
        assertEquals(1, LitePal.find(Product::class.java, milk.id)!!.purchase)
        menu("下架")
        // "下架" sets isDelete and "上架" clears it again, on the same product row.
        assertTrue(LitePal.find(Product::class.java, milk.id)!!.isDelete)
        menu("上架")
        assertFalse(LitePal.find(Product::class.java, milk.id)!!.isDelete)
    }

    @Test
    fun compareDialogEditRenamesButRefusesAnotherProductsName() {
        // milk is saved first, so it is the first row the rename acts on.
        val milk = product("牛奶")
        product("酸奶")
        val activity = open("htl://howtolive.example/compare?name=牛奶&price=3&search=" + Uri.encode("牛奶,酸奶"))
        val form = dialog(activity)
        fun rename(to: String) {
            form.itemList.getChildAt(0).performLongClick()
            ScreenViews.tap(activity, "编辑商品")
            // The edit dialog is a separate window content, so its field and commit button are
            // looked up through the decor view.
            activity.window.decorView.findViewById<android.widget.EditText>(R.id.inputProductName).setText(to)
            activity.window.decorView.findViewById<View>(R.id.dialogCommit).performClick()
            idle()
        }
        rename("酸奶")
        // Renaming to another product's name, "酸奶", leaves the name unchanged; a name not in use,
        // "鲜牛奶", is saved.
        assertEquals("牛奶", LitePal.find(Product::class.java, milk.id)!!.name)
        rename("鲜牛奶")
        assertEquals("鲜牛奶", LitePal.find(Product::class.java, milk.id)!!.name)
    }

    @Test
    fun compareDialogTitleCyclesTheSortAndALongPressSortsByUnitPrice() {
        product("奶A", newestUnitPrice = "5.0")
        product("奶B", newestUnitPrice = "2.0")
        product("奶C", newestUnitPrice = "9.0")
        val form = dialog(open("htl://howtolive.example/compare?name=奶&price=3"))
        fun names() = rows(form).map { it.text.toString() }
        // Default order follows save order. The clicks give ascending newestUnitPrice (B 2.0, A
        // 5.0, C 9.0), then descending, then the default again. A long press jumps straight to
        // ascending.
        assertEquals(listOf("奶A", "奶B", "奶C"), names())
        form.titleText.performClick()
        assertEquals(listOf("奶B", "奶A", "奶C"), names())
        form.titleText.performClick()
        assertEquals(listOf("奶C", "奶A", "奶B"), names())
        form.titleText.performClick()
        assertEquals(listOf("奶A", "奶B", "奶C"), names())
        form.titleText.performLongClick()
        assertEquals(listOf("奶B", "奶A", "奶C"), names())
    }

    @Test
    fun compareDialogRowShowsItsPricesNewestFirstAndTheIconsOpenCharts() {
        val milk = product("牛奶")
        // editTime is 1 for "超市A" (3.0) and 2 for "超市B" (4.0), so "超市B" is the newest.
        listOf("超市A" to 3.0, "超市B" to 4.0).forEachIndexed { i, (market, value) ->
            Price().apply { productId = milk.id; price = value; marketName = market; editTime = i + 1L }.save()
        }
        val activity = open("htl://howtolive.example/compare?name=牛奶&price=3")
        val form = dialog(activity)
        fun charts(): Int {
            idle()
            var n = 0
            walk(activity.window.decorView) { if (it is LineChart) n++ }
            return n
        }
        // Clicking the row expands it to list its prices; rows() then idles so they lay out.
        form.itemList.getChildAt(0).performClick()
        rows(form)
        val markets = mutableListOf<String>()
        // Only shown market names count, so hidden row views are skipped; the newest, "超市B", comes
        // first.
        walk(form.itemList) { if (it.id == R.id.item_market_name && it.isShown) markets.add((it as TextView).text.toString()) }
        assertEquals(listOf("超市B", "超市A"), markets)

        // The row's price list opens one LineChart and the dialog's image icon opens a second;
        // both are counted over the whole decor view.
        form.itemList.getChildAt(0).findViewById<View>(R.id.item_price_list).performClick()
        assertEquals(1, charts())
        form.imageView.performClick()
        assertEquals(2, charts())
    }
}
