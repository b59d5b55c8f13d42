/*
 * Drives the menu list screen. menu saves MenuBean rows whose products and tags are JSON array
 * strings. open starts the screen with an explicit intent that may carry extras, and names reads
 * the rendered rows. The tests cover keyword search, select mode returning a result, delete
 * through the long-press menu, expanding one row's tags at a time, and reloading after an edit
 * returns. In every test here the list shows rows in reverse of their save order.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.MenuBean
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.binding.CheckboxFormBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 菜单管理 (page.MenuManagerActivity). */
@RunWith(RobolectricTestRunner::class)
class MenuManagerActivityTest {
    private lateinit var activity: MenuManagerActivity
    private lateinit var page: CheckboxFormBinding

    /**
     * The class name is set on the passed intent itself, so a caller's extras travel with it to
     * the screen.
     */
    private fun open(intent: Intent = Intent()) {
        intent.setClassName("air.svran.app.howtolive", MenuManagerActivity::class.java.name)
        activity = Robolectric.buildActivity(MenuManagerActivity::class.java, intent).setup().get()
        page = CheckboxFormBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * mark and type are fixed, and tags defaults to an empty JSON array.
     */
    private fun menu(name: String, products: String, tags: String = "[]") = MenuBean().also {
        it.name = name; it.mark = ""; it.type = "荤菜"; it.productList = products; it.tags = tags; it.save()
    }

    /** Names of the shown rows (rows have nameText; the empty view has none). */
    private fun names() = (0 until page.recycler.childCount).mapNotNull {
        page.recycler.getChildAt(it).findViewById<TextView>(R.id.nameText)?.text?.toString()
    }

    private fun search(keyword: String) {
        page.inputText.setText(keyword)
        page.confirmButton.performClick()
        idle()
    }

    @Test
    fun searchJoinsTermsWithPlusAsAndAndWithCommaAsOr() {
        menu("番茄鸡蛋", """["番茄","鸡蛋"]""")
        menu("鸡蛋汤", """["鸡蛋","紫菜"]""")
        menu("红烧鱼", """["鱼"]""", """["下饭"]""")
        open()
        assertEquals(listOf("红烧鱼", "鸡蛋汤", "番茄鸡蛋"), names())

        // "+" requires every term, so only 番茄鸡蛋, which holds both 番茄 and 鸡蛋, is left.
        search("鸡蛋+番茄")
        assertEquals(listOf("番茄鸡蛋"), names())
        // With a full-width 。 between the terms, only 鸡蛋汤 is left. 番茄鸡蛋 also holds 鸡蛋, so 。 does
        // not behave like the comma does here.
        search("鸡蛋。紫菜")
        assertEquals(listOf("鸡蛋汤"), names())
        // A comma matches either term, and tags are searched too. 下饭 finds 红烧鱼 by its tag, and 紫菜
        // finds 鸡蛋汤 by its product.
        search("下饭,紫菜")
        assertEquals(listOf("红烧鱼", "鸡蛋汤"), names())
    }

    @Test
    fun inSelectModeATapReturnsNameAndId() {
        val fish = menu("红烧鱼", """["鱼"]""")
        // In selectMode, a row tap finishes the screen with RESULT_OK, the menu's name and its id
        // as longId.
        open(Intent().putExtra("selectMode", true))
        page.recycler.getChildAt(0).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("红烧鱼", shadowOf(activity).resultIntent.getStringExtra("name"))
        assertEquals(fish.id, shadowOf(activity).resultIntent.getLongExtra("longId", 0))
    }

    @Test
    fun deleteRemovesTheConfirmedRowAndNoPlaceholderSitsAboveTheList() {
        menu("甲", "[]")
        menu("乙", "[]")
        open()
        assertEquals(listOf("乙", "甲"), names())
        // A child count of 2 for two rows shows that no extra view is laid out above them.
        assertEquals(2, page.recycler.childCount)

        // Row 1 is 甲, the older menu, since rows show newest first.
        page.recycler.getChildAt(1).performLongClick()
        ScreenViews.tap(activity, "2.删除菜单")
        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()

        assertEquals(listOf("乙"), names())
        assertEquals(listOf("乙"), LitePal.findAll(MenuBean::class.java).map { it.name })
    }

    @Test
    fun theArrowOpensOneRowsTagsAtATime() {
        menu("甲", "[]", """["快手"]""")
        menu("乙", "[]", """["下饭","家常"]""")
        open()
        // The lambda looks up the row's detailContainer on each call, so it reflects the state
        // after every click.
        val tags = { row: Int -> page.recycler.getChildAt(row).findViewById<ViewGroup>(R.id.detailContainer) }

        page.recycler.getChildAt(0).findViewById<android.view.View>(R.id.expandIcon).performClick()
        idle()
        assertTrue(tags(0).isShown)
        // Row 0 is 乙, so its tags 下饭 and 家常 appear in order, and the no-tags message is absent.
        assertEquals(listOf("下饭", "家常"), ScreenViews.texts(activity).filter { it == "下饭" || it == "家常" })
        assertFalse(ScreenViews.texts(activity).contains("哎呀, 怎么tag都没有啊?"))

        // Expanding row 1 collapses row 0, so only one tag panel is open at a time.
        page.recycler.getChildAt(1).findViewById<android.view.View>(R.id.expandIcon).performClick()
        idle()
        assertEquals(false, tags(0).isShown)
        assertTrue(tags(1).isShown)
    }

    @Test
    fun aSavedEditReloadsTheList() {
        val fish = menu("红烧鱼", """["鱼"]""")
        open()
        page.recycler.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "1.修改菜单")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddMenuActivity::class.java.name, started.intent.component?.className)
        assertEquals(fish.id, started.intent.getLongExtra("longId", 0))
        assertTrue(started.intent.getBooleanExtra("EDIT_MODE", false))

        // The row is changed in the database before the result is delivered. The reload triggered
        // by RESULT_OK therefore has to show the new name.
        fish.name = "清蒸鱼"; fish.save()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        idle()
        assertEquals(listOf("清蒸鱼"), names())
    }
}
