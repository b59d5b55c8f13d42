/*
 * Opens the menu detail screen for a saved MenuBean, passing its id as longId. The first test
 * checks that the name, mark, type, tags and both ingredient lists are shown. It then checks that
 * the fab adds the required ingredients to the shopping list and afterwards offers the optional
 * ones. The second test checks that tapping an ingredient launches SelectProductActivity with that
 * ingredient's name.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.BuyBean
import air.svran.app.howtolive.beans.MenuBean
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import app.binding.ProfileOverviewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 菜单详情 (page.MenuDetailActivity). */
@RunWith(RobolectricTestRunner::class)
class MenuDetailActivityTest {
    private lateinit var activity: MenuDetailActivity
    private lateinit var page: ProfileOverviewBinding

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun open(menu: MenuBean) {
        // setClassName gives the intent an explicit target. The menu must already be saved so that
        // menu.id holds the row's id.
        val intent = Intent().setClassName("air.svran.app.howtolive", MenuDetailActivity::class.java.name)
            .putExtra("longId", menu.id)
        activity = Robolectric.buildActivity(MenuDetailActivity::class.java, intent).setup().get()
        page = ProfileOverviewBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    @Test
    fun showsTheMenuAndAddsItsIngredientsThenTheOptionalOnesToTheBuyList() {
        open(MenuBean().apply {
            name = "番茄炒蛋"; mark = "少油"; type = "素菜"; tags = """["快手"]"""
            productList = """["番茄","鸡蛋"]"""; optionalProductList = """["葱"]"""
            save()
        })
        val shown = ScreenViews.texts(activity)
        assertTrue(shown.containsAll(listOf("番茄炒蛋", "少油", "素菜", "快手", "番茄", "鸡蛋", "葱")))

        page.fab.performClick()
        // The first 确定 stores 番茄 and 鸡蛋 in list order. A second prompt then asks about the
        // optional 葱, and confirming it appends 葱 without a further idle.
        ScreenViews.tap(activity, "确定")
        idle()
        assertEquals(listOf("番茄", "鸡蛋"), LitePal.findAll(BuyBean::class.java).map { it.name })

        assertTrue(ScreenViews.texts(activity).contains("发现还有可选食材, 是否添加可选食材到采购清单?"))
        ScreenViews.tap(activity, "确定")
        assertEquals(listOf("番茄", "鸡蛋", "葱"), LitePal.findAll(BuyBean::class.java).map { it.name })
    }

    @Test
    fun tappingAnIngredientSearchesItInSelectProduct() {
        open(MenuBean().apply { name = "汤"; productList = """["紫菜"]"""; save() })
        // With only a name and productList set, layoutOne is not shown.
        assertEquals(false, page.layoutOne.isShown)

        page.recyclerTwo.getChildAt(0).performClick()
        // nextStartedActivity returns the intent that the ingredient tap launched.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SelectProductActivity::class.java.name, started.component?.className)
        assertEquals("紫菜", started.getStringExtra("name"))
    }
}
