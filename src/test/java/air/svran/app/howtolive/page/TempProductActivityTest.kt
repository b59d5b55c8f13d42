/*
 * Saves three temporary products and opens their screen. It then deletes the first product by long
 * press and the dialog's 删除, and empties the rest through the header's end icon and 清空. LitePal
 * and the list are checked after each step.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.TempProduct
import android.os.Looper
import android.view.ViewGroup
import app.binding.ProfileFormBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 临时商品管理 (page.TempProductActivity). */
@RunWith(RobolectricTestRunner::class)
class TempProductActivityTest {

    @Test
    fun longPressDeletesOneAndTheToolbarBinDeletesAll() {
        TempProduct().apply { name = "牛奶"; price = "5" }.save()
        TempProduct().apply { name = "面包"; price = "3" }.save()
        TempProduct().apply { name = "鸡蛋"; price = "9" }.save()
        val activity = Robolectric.buildActivity(TempProductActivity::class.java).setup().get()
        val page = ProfileFormBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        idle()

        page.itemList.getChildAt(0).performLongClick()
        // Uses ScreenViews.tap rather than tapTopmost. The idle() afterwards lets the list drop to
        // two children.
        ScreenViews.tap(activity, "删除")
        idle()
        assertEquals(listOf("面包", "鸡蛋"), LitePal.findAll(TempProduct::class.java).map { it.name })
        assertEquals(2, page.itemList.childCount)

        page.headerLayout.endIcon.performClick()
        ScreenViews.tap(activity, "清空")
        // Checked before idle(), so the clear must already be in the database when the tap
        // returns. The empty-state text is only read after idle().
        assertTrue(LitePal.findAll(TempProduct::class.java).isEmpty())
        idle()
        assertTrue(ScreenViews.texts(activity).contains("没任何东东"))
    }
}
