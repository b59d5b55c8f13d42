/*
 * Opens AddMenuActivity through an explicit intent and binds PhotoSearchBinding to its root view.
 * It fills the name, mark and tag fields, and picks required and optional products through a faked
 * SelectProductActivity result that carries a JSON array. After the add button, a type is chosen
 * by tapping its text. The saved MenuBean, with its JSON fields, and RESULT_OK are then checked.
 * In edit mode the intent carries longId and EDIT_MODE, and the same row is updated.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.MenuBean
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import app.binding.PhotoSearchBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 添加/修改菜单 (page.AddMenuActivity). */
@RunWith(RobolectricTestRunner::class)
class AddMenuActivityTest {
    private lateinit var activity: AddMenuActivity
    private lateinit var page: PhotoSearchBinding

    private fun open(intent: Intent = Intent()) {
        // The passed intent may carry only extras; this sets the package and class that
        // buildActivity needs.
        intent.setClassName("air.svran.app.howtolive", AddMenuActivity::class.java.name)
        activity = Robolectric.buildActivity(AddMenuActivity::class.java, intent).setup().get()
        page = PhotoSearchBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun pickProducts(button: android.view.View, json: String) {
        button.performClick()
        // The picker must be started for a result with selectMultiple on; receiveResult then
        // returns the names as a nameList JSON string.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectProductActivity::class.java.name, picker.intent.component?.className)
        assertTrue(picker.intent.getBooleanExtra("selectMultiple", false))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("nameList", json))
        idle()
    }

    @Test
    fun createsAMenuWithTagsIngredientsAndTypeAndEndsOk() {
        open()
        page.bodyInput.setText("番茄炒蛋")
        page.titleInput.setText("少油")
        page.searchInput.setText("快手")
        // The test expects the 快手 typed in searchInput to become the single tag after this click.
        page.thumbView.performClick()
        pickProducts(page.coverView, """["番茄","鸡蛋"]""")
        // coverView fills productList, and avatarView fills optionalProductList.
        pickProducts(page.avatarView, """["葱"]""")
        page.addButton.performClick()
        // Saving waits on the type choice; tapping 素菜 stores it as the menu's type.
        ScreenViews.tap(activity, "素菜")

        val menu = LitePal.findAll(MenuBean::class.java).single()
        assertEquals("番茄炒蛋", menu.name)
        assertEquals("少油", menu.mark)
        assertEquals("素菜", menu.type)
        assertEquals("""["快手"]""", menu.tags)
        assertEquals("""["番茄","鸡蛋"]""", menu.productList)
        assertEquals("""["葱"]""", menu.optionalProductList)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editsTheMenuWithLongIdInPlace() {
        val old = MenuBean().apply {
            name = "红烧鱼"; type = "荤菜"; tags = """["下饭"]"""; productList = """["鱼","酱油"]"""
            save()
        }
        // longId selects the row to load, and EDIT_MODE asks for an update instead of a new menu.
        open(Intent().putExtra("longId", old.id).putExtra("EDIT_MODE", true))
        assertEquals("红烧鱼", page.bodyInput.text.toString())

        page.bodyInput.setText("清蒸鱼")
        // Child 1 of listTwo is the second product, 酱油, so productList becomes ["鱼"] while tags
        // stay unchanged.
        page.listTwo.getChildAt(1).performClick() // takes 酱油 off
        idle()
        page.addButton.performClick()
        ScreenViews.tap(activity, "荤菜")

        val menu = LitePal.findAll(MenuBean::class.java).single()
        // The same id, and a single row, shows the menu was updated in place rather than inserted.
        assertEquals(old.id, menu.id)
        assertEquals("清蒸鱼", menu.name)
        assertEquals("""["鱼"]""", menu.productList)
        assertEquals("""["下饭"]""", menu.tags)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

}
