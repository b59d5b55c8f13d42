/*
 * Saves BuyBean rows, builds MainActivity, allows drawing over other apps and calls
 * FloatWin.show(). It then takes the newest view added to the WindowManager shadow as the floating
 * window. The first test checks the listed texts, checks that a row tap marks the item bought in
 * LitePal, checks that the expand button hides the list, and checks that the close button detaches
 * the window. The second test destroys the first activity and shows the window again. The old
 * window must be detached, and the new one's views must belong to the new activity.
 */
package air.svran.app.howtolive.fw

import air.svran.app.howtolive.MainActivity
import air.svran.app.howtolive.R
import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.BuyBean
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** 采购清单悬浮窗 (fw.FloatWin), opened over a live MainActivity. */
@RunWith(RobolectricTestRunner::class)
class FloatWinTest {

    /**
     * Gives posted work, such as adding the window and loading rows, 500 ms of looper time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun showsTheBuyListOverOtherAppsAndATapTogglesBought() {
        BuyBean.createNew("鸡蛋").apply { price = 3.5; save() }
        BuyBean.createNew("葱").save()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The overlay permission is granted after the activity exists but before show() runs.
        ShadowSettings.setCanDrawOverlays(true)

        FloatWin.show()
        idle()
        val wm = activity.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // views.last() is the view most recently added to the window manager.
        val window = (shadowOf(wm) as ShadowWindowManagerImpl).views.last()
        val texts = mutableListOf<String>()
        ScreenViews.walk(window) { if (it is TextView && it.isShown) texts.add(it.text.toString()) }
        assertTrue(texts.containsAll(listOf("采购清单", "鸡蛋", "3.5", "葱")))

        val list = window.findViewById<RecyclerView>(R.id.list)
        // Child 1 is expected to be the 葱 row, so the assert below checks 葱 and not 鸡蛋.
        list.getChildAt(1).performClick()
        idle()
        assertTrue(LitePal.findAll(BuyBean::class.java).single { it.name == "葱" }.isBuy)

        window.findViewById<View>(R.id.floatExpand).performClick()
        assertEquals(View.GONE, list.visibility)
        window.findViewById<View>(R.id.floatClose).performClick()
        assertEquals(false, window.isAttachedToWindow)
    }

    @Test
    fun aNewMainActivityBuildsTheWindowAnewFromItself() {
        ShadowSettings.setCanDrawOverlays(true)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        FloatWin.show()
        idle()
        val wm = first.get().application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val old = (shadowOf(wm) as ShadowWindowManagerImpl).views.last()
        // The first activity is taken all the way to destroy before the second is built.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        FloatWin.show()
        idle()
        val window = (shadowOf(wm) as ShadowWindowManagerImpl).views.last()
        assertFalse(old.isAttachedToWindow)
        // assertSame demands the very same activity instance, not just any activity context.
        assertSame(second, window.findViewById<View>(R.id.list).context)
    }
}
