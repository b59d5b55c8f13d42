/*
 * Drives the product search screen under Robolectric through its own views and dialogs, then
 * checks the outcome in LitePal, the list adapter, the result intent or the views on screen. Tests
 * seed rows with product() and then call open(), which builds the activity with the search text
 * and mode flags as extras and binds page. names(), row() and page only work after open(). Each
 * interaction is followed by idle(), directly or through tap(), so that posted work and dialogs
 * settle before the next step. clearRemoveWords runs after every test because two tests set the
 * application's remove-word list.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.R
import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.Product
import air.svran.utils.android.mmkv.KV
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.animation.ChartMarkerView
import app.binding.SearchPanelBinding
import com.github.mikephil.charting.charts.LineChart
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 搜索商品 screen (page.SelectProductActivity), driven through its views and dialogs. */
@RunWith(RobolectricTestRunner::class)
class SelectProductActivityTest {
    /**
     * Set by open(); because it is lateinit, any use before open() throws.
     */
    private lateinit var activity: SelectProductActivity
    private lateinit var page: SearchPanelBinding

    private fun open(name: String, selectMode: Boolean = false, selectMultiple: Boolean = false) {
        val intent = Intent().putExtra("name", name).putExtra("selectMode", selectMode)
            .putExtra("selectMultiple", selectMultiple)
        // setup() takes the activity through create, start, resume and visible, so the list is
        // built before the first assertion.
        activity = Robolectric.buildActivity(SelectProductActivity::class.java, intent).setup().get()
        // The binding needs the root of the activity's own layout, which is the first child of the
        // android.R.id.content frame.
        page = SearchPanelBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    /**
     * Runs every main-looper task that falls due within the next 300 ms of Robolectric's paused
     * clock; anything posted with a longer delay stays queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Taps the (topmost) menu row or dialog button showing [text]. */
    private fun tap(text: String) {
        ScreenViews.tapTopmost(activity, text)
        idle()
    }

    /**
     * Reads the adapter's data list rather than the views, so it reflects order and filtering even
     * for rows that are not laid out. The cast fails if the adapter is of another type.
     */
    private fun names() = (page.recyclerView.adapter as ProductListAdapter).data.map { it.name }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no laid-out holder, and the
     * !! turns that into a NullPointerException.
     */
    private fun row(position: Int): View = page.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The product is saved first so that p.id exists for its prices. Each value then becomes one
     * Price, with editTime 1, 2, 3… in argument order and unitPrice set to the value's string. For
     * example, product("牛奶", 5.0, 4.0) gives 5.0 at editTime 1 and 4.0 at editTime 2. newest fills
     * newestUnitPrice and is "0.0" unless given.
     */
    private fun product(name: String, vararg prices: Double, newest: String = "0.0") =
        Product().apply { this.name = name; newestUnitPrice = newest }.also { p ->
            p.save()
            prices.forEachIndexed { i, value ->
                Price().apply { productId = p.id; price = value; unitPrice = "$value"; editTime = i + 1L }.save()
            }
        }

    /**
     * The id is bound as a string to the ? placeholder, and the tests compare the prices in the
     * order LitePal returns them.
     */
    private fun pricesOf(product: Product) =
        LitePal.where("productId = ?", product.id.toString()).find(Price::class.java).map { it.price }

    /** Sort icon → 1. 功能和设置 → [scope], then 修改, 合并后删除 and 重新统计. */
    private fun tidyNames(scope: String) {
        // The title bar's end icon opens the menu. The five taps that follow need each named row
        // or button to be showing at that moment, in this order.
        page.titleBar.endIcon.performClick()
        idle()
        tap("1. 功能和设置")
        tap(scope)
        tap("修改")
        tap("合并后删除")
        tap("重新统计")
    }

    @After
    fun clearRemoveWords() {
        // Passes an empty list so that the words set by the tidy tests do not carry over into
        // later tests.
        AppApplication.syncRemoveWords(mutableListOf())
    }

    @Test
    fun commaSearchesAnyPartAndPlusNeedsEveryPiece() {
        // The expected list for "苹果+汁,梨" shows the comma joining alternatives and + requiring
        // every piece. 苹果汁 has both 苹果 and 汁, and 梨 matches the second part. 橙汁 lacks 苹果 and 苹果醋
        // lacks 汁, so neither is listed.
        product("苹果汁"); product("橙汁"); product("苹果醋")
        // Saved directly so that 梨 has a mark; the later search for "水果" can only find it through
        // that mark, since no product name contains it.
        Product().apply { name = "梨"; mark = "水果" }.save()
        open("苹果+汁,梨")
        assertEquals(listOf("苹果汁", "梨"), names())

        page.inputText.setText("水果")
        // The text is set first and the button then clicked; idle() lets the new list arrive
        // before names() reads it.
        page.button.performClick()
        idle()
        assertEquals(listOf("梨"), names())

        page.inputText.setText("鱼")
        page.button.performClick()
        idle()
        // "鱼" matches nothing, and the empty-state text is found by walking every view under the
        // decor view.
        assertTrue(ScreenViews.views(activity.window.decorView).any { it is TextView && it.text.toString() == "莫得任何数据" })
    }

    @Test
    fun selectModeReturnsTheTappedNameAndId() {
        product("苹果汁")
        val orange = product("橙汁")
        // "橙" matches only 橙汁, so row 0 is the orange product, whose id the result must carry
        // under "longId".
        open("橙", selectMode = true)
        row(0).performClick()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("橙汁", shadow.resultIntent.getStringExtra("name"))
        assertEquals(orange.id, shadow.resultIntent.getLongExtra("longId", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun multiSelectConfirmReturnsTheCheckedNamesAsJson() {
        product("苹果汁"); product("橙汁"); product("梨")
        // An empty search lists all three products, and the assertion below expects them in the
        // order they were saved, so rows 0 and 2 are 苹果汁 and 梨.
        open("", selectMode = true, selectMultiple = true)
        row(0).performClick()
        row(2).performClick()
        // The floating button confirms the checked rows; the result carries their names as a JSON
        // array string under "nameList".
        page.fab.performClick()

        val names = JSONArray(shadowOf(activity).resultIntent.getStringExtra("nameList"))
        assertEquals(listOf("苹果汁", "梨"), (0 until names.length()).map { names.getString(it) })
        assertEquals(View.VISIBLE, page.layout.visibility)
    }

    @Test
    fun deletingPricesWithResetKeepsTheProductAndZeroesItsStats() {
        // apply on the returned product sets the stats to 4 and 5 and saves again, so the reset
        // has non-zero values to clear.
        val milk = product("牛奶", 5.0, 4.0).apply { lowestPrice = 4.0; highestPrice = 5.0; save() }
        open("牛奶")
        // The long press opens the row's menu, and idle() lets it show before tap() looks for the
        // option.
        row(0).performLongClick()
        idle()
        tap("3.删除价格并重置统计")
        tap("删除")

        assertTrue(pricesOf(milk).isEmpty())
        val saved = LitePal.find(Product::class.java, milk.id)!!
        assertEquals(0.0, saved.lowestPrice, 0.0)
        assertEquals(0.0, saved.highestPrice, 0.0)
    }

    @Test
    fun migratingMovesThePricesDeletesTheSourceAndRedoesTheTargetStats() {
        val old = product("旧牛奶", 5.0, 3.0)
        val target = product("牛奶", 4.0)
        migrateTheShownProductAndDeleteIt(target)
        // Answers the recalculation prompt. The target's combined prices 5.0, 3.0 and 4.0 give the
        // expected lowest price of 3.0 and highest of 5.0.
        tap("统计")

        assertEquals(listOf(5.0, 3.0, 4.0), pricesOf(target))
        // find returns null once the source row is gone.
        assertNull(LitePal.find(Product::class.java, old.id))
        val saved = LitePal.find(Product::class.java, target.id)!!
        assertEquals(3.0, saved.lowestPrice, 0.0)
        assertEquals(5.0, saved.highestPrice, 0.0)
    }

    @Test
    fun aMigratedAndDeletedProductLeavesTheListWhenTheRecalculationIsDeclined() {
        product("旧牛奶", 5.0)
        migrateTheShownProductAndDeleteIt(product("牛奶", 4.0))
        // Declines the recalculation. The list is still empty, because "旧" no longer matches any
        // product.
        tap("取消")
        assertEquals(emptyList<String>(), names())
    }

    /** Opens the list on "旧", migrates its one product's prices to [target] and deletes it. */
    private fun migrateTheShownProductAndDeleteIt(target: Product) {
        // "旧" matches 旧牛奶 but not 牛奶, so row 0 is the product being migrated.
        open("旧")
        row(0).performLongClick()
        idle()
        tap("8. 价格信息迁移")
        tap("选择")
        // The 选择 tap starts the picker for a result. The shadow records the start instead of
        // launching it, and the test asserts that it asks for select mode.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertTrue(picker.intent.getBooleanExtra("selectMode", false))
        // Feeds back "name" and "longId" pointing at target. These are the same extras that
        // selectModeReturnsTheTappedNameAndId shows this screen returning.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra("name", "牛奶").putExtra("longId", target.id))
        idle()
        tap("迁移")
        // The caller's next tap answers the recalculation prompt that follows.
        tap("删除")
    }

    @Test
    fun sortMenuUpOrdersByNewestUnitPriceAscending() {
        // newestUnitPrice is a string here. Ascending order by it gives 米B (1), 米C (2), 米A (3).
        product("米A", newest = "3"); product("米B", newest = "1"); product("米C", newest = "2")
        open("米")
        page.titleBar.endIcon.performClick()
        idle()
        tap("4. 排序-最新单位价 ↑")
        assertEquals(listOf("米B", "米C", "米A"), names())

        // A long press on the same icon is expected to give the descending order 米A, 米C, 米B.
        page.titleBar.endIcon.performLongClick()
        idle()
        assertEquals(listOf("米A", "米C", "米B"), names())
    }

    @Test
    fun longPressOnAnExpandedPriceDeletesTheShownOneEachTime() {
        val milk = product("牛奶", 5.0, 4.0, 3.0)
        open("牛奶")
        // Tapping the row expands it, showing its prices in the inner price_recycler_view.
        row(0).performClick()
        idle()
        val prices = row(0).findViewById<RecyclerView>(R.id.price_recycler_view)
        // Each long press targets the first shown price. Only 5.0, the earliest by editTime,
        // survives two deletions, so the first shown price was 3.0 and then 4.0.
        prices.getChildAt(0).performLongClick()
        idle()
        tap("删除")
        prices.getChildAt(0).performLongClick()
        idle()
        tap("删除")

        assertEquals(listOf(5.0), pricesOf(milk))
        // The inner adapter must shrink along with the database, down to one item.
        assertEquals(1, prices.adapter!!.itemCount)
    }

    @Test
    fun editRefusesANameThatAnotherProductHas() {
        product("牛奶"); product("酸奶")
        // "奶" matches both products, and row 0 is expected to be 牛奶, the first one saved.
        open("奶")
        row(0).performLongClick()
        idle()
        tap("5.编辑商品")
        activity.window.decorView.findViewById<EditText>(R.id.inputProductName).setText("酸奶")
        // Renaming 牛奶 to the existing name 酸奶 must be refused, so both names stay as saved.
        tap("确定")

        assertEquals(listOf("牛奶", "酸奶"), LitePal.findAll(Product::class.java).map { it.name })
    }

    @Test
    fun batchEditSetsTheMarkOfEveryCheckedProduct() {
        product("牛奶"); product("酸奶"); product("奶茶")
        open("奶")
        // Clicked before the rows' batch_checkbox views are used. Only 牛奶 and 酸奶 are then checked,
        // and 奶茶 is left out.
        page.checkBox.performClick()
        idle()
        row(0).findViewById<View>(R.id.batch_checkbox).performClick()
        row(1).findViewById<View>(R.id.batch_checkbox).performClick()
        assertEquals(View.VISIBLE, page.layout.visibility)
        row(0).performLongClick()
        idle()
        tap("5.编辑商品备注(批量)")
        activity.window.decorView.findViewById<EditText>(R.id.inputProductMark).setText("早餐")
        tap("确定")

        // The unchecked 奶茶 keeps a null mark, so only checked rows are edited.
        assertEquals(listOf("早餐", "早餐", null), LitePal.findAll(Product::class.java).map { it.mark })
    }

    @Test
    fun tidyingNamesMergesTheDuplicateAndReports() {
        // With "特价" as a remove word, tidying turns 特价牛奶 into 牛奶, which collides with the existing
        // 牛奶.
        AppApplication.syncRemoveWords(mutableListOf("特价"))
        val milk = product("牛奶", 4.0)
        product("特价牛奶", 3.0)
        open("牛奶")
        tidyNames("2. 当前列表整理")

        assertEquals(listOf("牛奶"), LitePal.findAll(Product::class.java).map { it.name })
        // The surviving milk holds both prices: its own 4.0 and the 3.0 moved from the merged
        // product. Its lowest price therefore becomes 3.0.
        assertEquals(listOf(4.0, 3.0), pricesOf(milk))
        assertEquals(3.0, LitePal.find(Product::class.java, milk.id)!!.lowestPrice, 0.0)
        // The report is expected to name 牛奶 after "标记删除: ".
        assertTrue(ScreenViews.views(activity.window.decorView).any { it is TextView && it.text.contains("标记删除: 牛奶") })
    }

    @Test
    fun tidyingAllMergesProductsRenamedToOneNameIntoTheOneThatStays() {
        AppApplication.syncRemoveWords(mutableListOf("促销", "新品"))
        // Stripping "促销" and "新品" maps three products to 雾山米, one of which already has that name,
        // and two products to 溪谷茶.
        product("促销雾山米", 30.0); product("新品雾山米", 28.0); product("雾山米", 32.0)
        product("促销溪谷茶", 50.0); product("新品溪谷茶", 45.0)
        open("米")
        // The list shows only products matching "米", but the whole-database scope also reaches the
        // 溪谷茶 pair.
        tidyNames("3. 全部整理")

        val left = LitePal.findAll(Product::class.java)
        assertEquals(listOf("雾山米", "溪谷茶"), left.map { it.name })
        // The prices are sorted because the order of moved rows is not asserted. Each survivor
        // must hold every price of its group.
        assertEquals(listOf(listOf(28.0, 30.0, 32.0), listOf(45.0, 50.0)), left.map { pricesOf(it).sorted() })
        // All five prices remain, so the merge neither drops nor duplicates price rows.
        assertEquals(5, LitePal.findAll(Price::class.java).size)
    }

    @Test
    fun chartChoiceIsKeptForTheNextChart() {
        product("牛奶", 5.0, 4.0)
        open("牛奶")
        // The chart icon opens the chart dialog for that product.
        row(0).findViewById<View>(R.id.chart_image).performClick()
        idle()
        // Choosing the unit-price radio button is expected to store that button's id under
        // "kv_i_CHART_TYPE".
        activity.window.decorView.findViewById<View>(R.id.dialogRbUnitPrice).performClick()
        activity.window.decorView.findViewById<View>(R.id.dialogClose).performClick()
        idle()
        row(0).findViewById<View>(R.id.chart_image).performClick()
        idle()

        assertEquals(R.id.dialogRbUnitPrice, KV.getInt("kv_i_CHART_TYPE"))
        val shown = ScreenViews.views(activity.window.decorView)
        // The reopened dialog must read the stored id back and check the same button.
        assertEquals(R.id.dialogRbUnitPrice, shown.filterIsInstance<RadioGroup>().last().checkedRadioButtonId)
        val chart = shown.filterIsInstance<LineChart>().last()
        assertEquals(listOf("单位价"), chart.data.dataSets.map { it.label })
        val marker = chart.marker as ChartMarkerView
        // Entry 1 is the second saved price, 4.0. The marker is refreshed with a null highlight
        // and must show that value as "4.0".
        marker.refreshContent(chart.data.dataSets[0].getEntryForIndex(1), null)
        assertEquals("4.0", marker.findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun batchCheckAllShowsOneMergedChartAndTheBottomBarDeletesTheChecked() {
        product("牛奶", 5.0, 4.0); product("酸奶", 3.0)
        open("奶")
        // The click turns batch mode on, and the long press that follows is expected to check
        // every row.
        page.checkBox.performClick()
        page.checkBox.performLongClick()
        idle()
        row(0).performLongClick()
        idle()
        tap("6.合并价格走势")
        val chart = ScreenViews.views(activity.window.decorView).filterIsInstance<LineChart>().last()
        // One merged set holds all three prices: two from 牛奶 and one from 酸奶.
        assertEquals(3, chart.data.dataSets[0].entryCount)
        activity.window.decorView.findViewById<View>(R.id.dialogClose).performClick()
        idle()

        // textOne on the bottom bar offers deleting the checked products. "⚠️全删" must remove the
        // products and their prices and leave nothing checked.
        page.textOne.performClick()
        idle()
        tap("⚠️全删")
        assertTrue(LitePal.findAll(Product::class.java).isEmpty())
        assertTrue(LitePal.findAll(Price::class.java).isEmpty())
        assertEquals(0, activity.checkedCount)
    }

    @Test
    fun delistingGreysTheRow() {
        val milk = product("牛奶")
        open("牛奶")
        row(0).performLongClick()
        idle()
        tap("7.上/下架商品")
        // 下架 must set isDelete on the product and turn the row's root_linear background the gray
        // colour.
        tap("下架")

        assertTrue(LitePal.find(Product::class.java, milk.id)!!.isDelete)
        val background = row(0).findViewById<View>(R.id.root_linear).background as ColorDrawable
        assertEquals(activity.getColor(R.color.gray), background.color)
    }

    @Test
    fun tappingANameCopiesIt() {
        product("牛奶")
        open("牛奶")
        // A tap on name_text must put the name on the clipboard as its first item.
        row(0).findViewById<View>(R.id.name_text).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("牛奶", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
