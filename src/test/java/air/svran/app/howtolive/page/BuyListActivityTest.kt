/*
 * Drives the shopping-list screen under Robolectric. Each test seeds BuyBean or MenuBean rows
 * through LitePal before open, so the rows exist when the screen first loads. It then acts on
 * views reached through the binding or by their visible text, and checks both the stored rows and
 * the rendered list. idle runs after each action so that queued main-looper work, such as dialogs
 * and list refreshes, has finished before anything is asserted. names reads only the laid-out
 * RecyclerView children, so it reports what is on screen rather than what is stored.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.BuyBean
import air.svran.app.howtolive.beans.MenuBean
import air.svran.utils.android.mmkv.KV
import air.svran.utils.android.mmkv.KvKeys
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.binding.InfoCardBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration

/** 采购清单 (page.BuyListActivity). */
@RunWith(RobolectricTestRunner::class)
class BuyListActivityTest {
    /**
     * Both activity and page are assigned by open. They are lateinit, so reading either before
     * open throws.
     */
    private lateinit var activity: BuyListActivity
    private lateinit var page: InfoCardBinding

    private fun open() {
        activity = Robolectric.buildActivity(BuyListActivity::class.java).setup().get()
        // The first child of the content frame is the inflated layout root. InfoCardBinding binds
        // to it to give typed access to the screen's views.
        page = InfoCardBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    /**
     * Advances the paused main looper by one second, running every posted or delayed task that
     * falls due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The price is set before save, so the stored row carries it when the screen later loads.
     */
    private fun item(name: String, price: Double) = BuyBean.createNew(name).also { it.price = price; it.save() }

    /**
     * Children with no name_view are skipped by mapNotNull, and an empty list gives an empty
     * result.
     */
    private fun names() = (0 until page.recyclerList.childCount).mapNotNull {
        page.recyclerList.getChildAt(it).findViewById<TextView>(R.id.name_view)?.text?.toString()
    }

    /** A bottom menu takes an item click for a drag unless a finger went down on its list first. */
    private fun touchDownOnList() {
        var list: View? = null
        // walk visits every view and keeps the last shown AbsListView it meets, so the list of an
        // open menu is picked over hidden ones.
        ScreenViews.walk(activity.window.decorView) { if (it is AbsListView && it.isShown) list = it }
        // A lone ACTION_DOWN at (0, 0) with zero times is sent, and no ACTION_UP follows it.
        list!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    }

    @Test
    fun totalsPricesTogglesBoughtAndTheMenuIconLongPressClears() {
        // The two prices add up as 3.5 + 2.0 = 5.5, which the title shows. The rows appear in the
        // order they were saved.
        item("鸡蛋", 3.5)
        item("葱", 2.0)
        open()
        assertEquals("预估总价: 5.5", page.titleText.text.toString())
        assertEquals(listOf("鸡蛋", "葱"), names())

        // Child 1 is 葱. Clicking its CheckBox marks that row bought in the database.
        page.recyclerList.getChildAt(1).findViewById<CheckBox>(R.id.view_view).performClick()
        idle()
        assertTrue(LitePal.findAll(BuyBean::class.java).single { it.name == "葱" }.isBuy)

        // A long press on the toolbar end icon asks for confirmation. Only after OK are all rows
        // deleted, the list emptied and the total reset to 0.0.
        page.toolbarInclude.endIcon.performLongClick()
        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()
        assertTrue(LitePal.findAll(BuyBean::class.java).isEmpty())
        assertEquals(emptyList<String>(), names())
        assertEquals("预估总价: 0.0", page.titleText.text.toString())
    }

    @Test
    fun manualEntryAddsEachNameAndDoneAddsTheLastTypedOne() {
        open()
        page.fab.performClick()
        ScreenViews.tap(activity, "3. 手动添加")
        // The lambda searches again on every call instead of keeping one view, so it returns
        // whichever EditText is shown at that moment.
        val input = { var e: EditText? = null; ScreenViews.walk(activity.window.decorView) { if (it is EditText && it.isShown) e = it }; e!! }
        input().setText("米")
        // 连续添加 stores 米 and leaves input open for the next name. 完成 then stores the last typed
        // name, 面, giving two rows in typing order.
        ScreenViews.tap(activity, "连续添加")
        input().setText("面")
        ScreenViews.tap(activity, "完成")
        idle()

        assertEquals(listOf("米", "面"), LitePal.findAll(BuyBean::class.java).map { it.name })
        assertEquals(listOf("米", "面"), names())
    }

    @Test
    fun fromAMenuWithoutSecondEditAddsItsIngredientsThenAsksForTheOptionalOnes() {
        // productList and optionalProductList are JSON array strings. menu.id is valid only after
        // save.
        val menu = MenuBean().apply { name = "汤"; productList = """["紫菜","虾皮"]"""; optionalProductList = """["葱"]"""; save() }
        open()
        page.toolbarInclude.endIcon.performClick()
        ScreenViews.tap(activity, "4. 设置")
        // Without this touch, the bottom menu would treat the next item tap as a drag, as the
        // helper's comment explains.
        touchDownOnList()
        ScreenViews.tap(activity, "2. 菜单添加不二次编辑")
        ScreenViews.tap(activity, "完成")
        idle()
        assertEquals(setOf("1"), KV.getStringSet(KvKeys.KV_KEY_BUY_LIST))

        page.fab.performClick()
        ScreenViews.tap(activity, "2. 从菜单中添加")
        // The picker is not run. Its intent is taken from the shadow, and receiveResult hands back
        // longId as the picker's RESULT_OK result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MenuManagerActivity::class.java.name, picker.intent.component?.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("longId", menu.id))
        idle()
        // With second editing turned off, the required ingredients are added straight away. The OK
        // on the prompt that follows appends the optional 葱, and the screen stays open.
        assertEquals(listOf("紫菜", "虾皮"), names())

        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()
        assertEquals(listOf("紫菜", "虾皮", "葱"), names())
        assertFalse(activity.isFinishing)
    }

    /**
     * idle runs first so that a dialog posted by the previous step is attached before the view
     * tree is searched.
     */
    private fun shownInput(): EditText {
        idle()
        var e: EditText? = null
        ScreenViews.walk(activity.window.decorView) { if (it is EditText && it.isShown) e = it }
        return e!!
    }

    @Test
    fun pickedProductsEachGetARenameDialogInTurn() {
        open()
        page.fab.performClick()
        ScreenViews.tap(activity, "1. 从商品中添加")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectProductActivity::class.java.name, picker.intent.component?.className)
        // nameList is a JSON array of two names. Each name gets its own rename dialog, one after
        // another in list order.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("nameList", """["米","面"]"""))
        idle()

        assertEquals("米", shownInput().text.toString())
        // A collection may come at any time while the dialogs run; the queue must outlive it.
        val probe = WeakReference(Any())
        // Loops until the weak referent is cleared, which forces at least one garbage collection
        // between the first and second dialogs.
        while (probe.get() != null) System.gc()
        shownInput().setText("大米")
        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()
        // Once the first dialog is confirmed as 大米, the second shows 面, and both names are stored
        // in order.
        assertEquals("面", shownInput().text.toString())
        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()
        assertEquals(listOf("大米", "面"), names())
    }

    @Test
    fun theLongPressMenuSetsTheEstimateAndTheTotalFollows() {
        item("鸡蛋", 3.5)
        open()
        // A long press on the row opens its item menu. Entering 6 under 1.预估价格 replaces 3.5, and
        // the title total follows with 6.0.
        page.recyclerList.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "1.预估价格")
        shownInput().setText("6")
        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()

        assertEquals(6.0, LitePal.findAll(BuyBean::class.java).single().price, 1e-9)
        assertEquals("预估总价: 6.0", page.titleText.text.toString())
    }
}
