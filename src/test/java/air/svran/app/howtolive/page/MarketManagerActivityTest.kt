/*
 * Covers creating, renaming, disabling and deleting stores on the market screen. Dialog text
 * fields are found by walking the window's views and taking the last shown EditText. Buttons and
 * menu items are pressed by their visible label through ScreenViews.tap. Each test then checks the
 * stored Market rows, and where relevant the rendered row name.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.Market
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.binding.FabListBinding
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

/** 商超管理 (page.MarketManagerActivity). */
@RunWith(RobolectricTestRunner::class)
class MarketManagerActivityTest {
    private lateinit var activity: MarketManagerActivity
    private lateinit var page: FabListBinding

    private fun open() {
        activity = Robolectric.buildActivity(MarketManagerActivity::class.java).setup().get()
        page = FabListBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Keeps the last shown EditText that walk visits. The !! throws if no text field is on screen.
     */
    private fun input(text: String) {
        var last: EditText? = null
        ScreenViews.walk(activity.window.decorView) { if (it is EditText && it.isShown) last = it }
        last!!.setText(text)
    }

    private fun rowName(i: Int) = page.recyclerList.getChildAt(i).findViewById<TextView>(R.id.name).text.toString()

    @Test
    fun fabCreatesAMarketAndTheLongPressMenuDisablesIt() {
        open()
        page.fab.performClick()
        // idle lets the name dialog opened by the fab attach before its field is searched.
        idle()
        input("超市")
        ScreenViews.tap(activity, activity.getString(android.R.string.ok))
        idle()

        val market = LitePal.findAll(Market::class.java).single()
        assertEquals("超市", market.name)
        assertFalse(market.disable)
        assertEquals("超市", rowName(0))

        page.recyclerList.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "2.禁用商超")
        // The menu tap writes the disabled flag immediately, so no idle is needed before reading
        // it back.
        assertTrue(LitePal.findAll(Market::class.java).single().disable)
    }

    @Test
    fun tappingARowRenamesItAndTheRowShowsTheNewName() {
        Market().apply { name = "旧店" }.save()
        open()
        page.recyclerList.getChildAt(0).performClick()
        idle()
        input("新店")
        // The confirm button of the rename dialog is labelled 修改, not OK.
        ScreenViews.tap(activity, "修改")
        idle()

        assertEquals("新店", LitePal.findAll(Market::class.java).single().name)
        assertEquals("新店", rowName(0))
    }

    @Test
    fun theDeleteIconDeletesTheMarketAfterAConfirm() {
        Market().apply { name = "旧店" }.save()
        open()
        // The row's delete icon only asks first. The row is removed once 删除 is tapped.
        page.recyclerList.getChildAt(0).findViewById<android.view.View>(R.id.delete).performClick()
        ScreenViews.tap(activity, "删除")
        idle()

        assertTrue(LitePal.findAll(Market::class.java).isEmpty())
    }
}
