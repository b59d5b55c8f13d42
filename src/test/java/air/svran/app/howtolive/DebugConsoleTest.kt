/*
 * Robolectric tests that drive AllActivity, the debug console, the way a user would. Each test
 * builds a fresh activity with start(), then uses the ScreenViews helpers to type keys, tap rows
 * by their shown text and read back the visible texts. It then checks the intents the activity
 * started, through its shadow, or the KV and LitePal state the console wrote. The filter test
 * needs the KeyLabels shadow so typed key codes yield letter labels. Row taps need the row to
 * exist as a view, so open() scrolls to the entry first.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.ScreenViews.idle
import air.svran.app.howtolive.ScreenViews.tap
import air.svran.app.howtolive.ScreenViews.texts
import air.svran.app.howtolive.ScreenViews.type
import air.svran.app.howtolive.page.MenuDetailActivity
import air.svran.app.howtolive.page.RegularActivity
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.Product
import air.svran.utils.android.mmkv.KV
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KeyLabels::class])
class DebugConsoleTest {

    /**
     * setup() runs the whole start sequence through resume and visible, so the list and toolbar
     * are bound before any test touches them.
     */
    private fun start(): AllActivity = Robolectric.buildActivity(AllActivity::class.java).setup().get()

    /**
     * Counts what the adapter currently shows, which differs from items.size once a filter is
     * applied.
     */
    private fun AllActivity.rows(): Int = page.recyclerList.adapter!!.itemCount

    /** Scrolls the list to the entry, then taps its row. */
    private fun AllActivity.open(title: String, row: String) {
        // A RecyclerView only builds views for rows near the visible range, so the scroll makes
        // the row exist before tap searches for its text; an unknown title gives index -1.
        page.recyclerList.scrollToPosition(items.indexOfFirst { it.title == title })
        tap(this, row)
    }

    @Test
    fun typedLettersFilterTheEntriesAndBackClearsTheFilter() {
        val activity = start()
        val all = activity.rows()
        // Unfiltered, the adapter shows every entry in items.
        assertEquals(activity.items.size, all)

        // The three letters are only buffered at this point; the row count is unchanged until
        // Space or Enter applies them.
        type(activity, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_C)
        assertEquals("the list changes only on Space/Enter", all, activity.rows())
        // After Space, the buffered letters narrow the list to exactly one entry, the
        // StockProductActivity row.
        type(activity, KeyEvent.KEYCODE_SPACE)
        assertEquals(1, activity.rows())
        assertTrue(texts(activity).contains("📱 - StockProductActivity"))

        // Back clears the filter, restoring the full row count and the console's toolbar title.
        type(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(all, activity.rows())
        assertEquals("页面调试控制台", activity.page.toolbarInclude.titleText.text.toString())
    }

    @Test
    fun anEntryWithoutParametersStartsItsPage() {
        val activity = start()
        activity.open("RegularActivity", "📱 - RegularActivity")
        // nextStartedActivity pops the oldest intent the activity started, so it is the one caused
        // by the row tap.
        assertEquals(RegularActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun anEntryWithParametersAsksForEachAndStartsThePageWithThem() {
        val activity = start()
        activity.open("MenuDetailActivity", "📲 - MenuDetailActivity")
        var input: EditText? = null
        // The parameter prompt is a dialog outside the page's own views, so the whole decor view
        // is walked; the last shown EditText found wins.
        ScreenViews.walk(activity.window.decorView) { if (it is EditText && it.isShown) input = it }
        input!!.setText("7")
        tap(activity, "确定")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MenuDetailActivity::class.java.name, started.component?.className)
        // The typed "7" reaches the page as the long extra "longId"; the default 0 would mean the
        // extra is absent.
        assertEquals(7L, started.getLongExtra("longId", 0))
    }

    @Test
    fun aSettingEntryStoresTheChosenOption() {
        val activity = start()
        // The setting entry opens a choice list; the test expects the option "设置2" to be stored as
        // 1 under kv_i_PRICE_HL.
        tap(activity, "💬 - ⚙️历史商品价高亮设置")
        tap(activity, "设置2")
        assertEquals(1, KV.getInt("kv_i_PRICE_HL"))
    }

    @Test
    fun theUpgradeEntrySetsEachProductsNewestPrice() {
        val product = Product().apply { name = "番茄" }
        product.save()
        // Two prices for the same product, with editTime 1 and 2; the upgrade is expected to set
        // newestPrice from the later one, 5.0.
        Price().apply { productId = product.id; price = 3.0; editTime = 1 }.save()
        Price().apply { productId = product.id; price = 5.0; editTime = 2 }.save()
        val activity = start()
        tap(activity, "💬 - ⬆️升级数据 最新价")
        tap(activity, "开始")
        assertEquals(5.0, LitePal.find(Product::class.java, product.id)!!.newestPrice, 0.0)
        assertTrue(texts(activity).contains("操作成功"))
    }

    @Test
    fun aReturningPageShowsItsExtras() {
        val activity = start()
        activity.open("RegularActivity", "📱 - RegularActivity")
        val started = shadowOf(activity).nextStartedActivity
        // receiveResult hands this intent back as the started page's result; the console is
        // expected to print each extra as "key: value" plus a newline.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("name", "番茄"))
        idle()
        assertTrue(texts(activity).contains("name: 番茄\n"))
    }

    @Test
    fun theRightIconsMenuItemOnlyTellsItIsNotAvailable() {
        val activity = start()
        // The end icon opens a menu; its database-viewer item only shows a notice.
        activity.page.toolbarInclude.endIcon.performClick()
        tap(activity, "0. 启用数据库查看器(debug)")
        assertTrue(texts(activity).contains("调试功能,当前不可用"))
    }

    @Test
    fun theCaptureEntrySendsToTheAccessibilitySettingsWhenTheServiceIsOff() {
        val activity = start()
        tap(activity, "💬 - 全局取值")
        tap(activity, "开启")
        // "开启" stores kv_b_OPEN_QS as true even though no accessibility service is enabled in the
        // test settings, and the console then sends the user to the accessibility settings.
        assertTrue(KV.getBoolean("kv_b_OPEN_QS"))
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
