/*
 * Builds RobService, fakes the active window's root through its shadow, sends a start command with
 * COPY=2, and checks what follows: a started CopyActivity with the captured nodes, a toast, or
 * nothing. The service keeps re-reading the active window on the main looper. While systemui is in
 * front it waits, and with no root at all it gives up after about three seconds. Each test moves
 * time forward with idleFor so these retries run. An empty capture shows a different toast
 * depending on whether the secure settings list the service as enabled.
 */
package air.svran.app.howtolive.copy

import air.svran.utils.android.mmkv.KV
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityNodeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The screen-text capture service: COPY=2 (the notification's tap) reads the window in front. */
@RunWith(RobolectricTestRunner::class)
class RobServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every node defaults to bounds of 300 by 400 at the origin, which is on screen.
     */
    private fun node(pkg: String, text: String? = null, description: String? = null, bounds: Rect = Rect(0, 0, 300, 400)) =
        AccessibilityNodeInfo.obtain().apply {
            packageName = pkg
            this.text = text
            contentDescription = description
            setBoundsInScreen(bounds)
        }

    private fun capture(controller: ServiceController<RobService>) =
        controller.withIntent(Intent(app, RobService::class.java).putExtra("COPY", 2)).startCommand(0, 1)

    @Test
    fun captureWaitsForTheShadeThenOpensCopyActivityWithTheTexts() {
        val controller = Robolectric.buildService(RobService::class.java).create()
        val service = controller.get()
        KV.put("kv_b_OPEN_QS", true)
        shadowOf(service).setRootInActiveWindow(node("com.android.systemui", text = "通知"))
        capture(controller)
        // Nothing may start while the shade's systemui window is in front.
        assertNull(shadowOf(app).nextStartedActivity)

        // The shade has closed: the shop app is in front.
        val root = node("com.example.shop")
        val list = node("com.example.shop", description = "列表", bounds = Rect(0, 0, 300, 400))
        shadowOf(list).addChild(node("com.example.shop", text = "纯牛奶 250ml", bounds = Rect(10, 40, 200, 70)))
        shadowOf(list).addChild(node("com.example.shop", text = "3.5", description = "价格", bounds = Rect(10, 80, 100, 110)))
        // At y 5000, this node is off screen, and the test expects it to be left out.
        shadowOf(list).addChild(node("com.example.shop", text = "屏幕外", bounds = Rect(10, 5000, 100, 5030)))
        shadowOf(root).addChild(list)
        shadowOf(service).setRootInActiveWindow(root)
        // 150 ms is enough for a retry to see the new root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(CopyActivity::class.java.name, started.component?.className)
        assertEquals("com.example.shop", started.getStringExtra("source_package"))
        val nodes = started.getParcelableArrayListExtra<CopyNode>("copy_nodes")!!
        // The children's texts come first, then the list's description; 3.5 gives its text and not
        // 价格, the root gives nothing, and the off-screen node is dropped.
        assertEquals(listOf("纯牛奶 250ml", "3.5", "列表"), nodes.map { it.text })
        assertEquals(Rect(10, 40, 200, 70), nodes[0].bounds)
        // kv_b_OPEN_QS is on, so the notification is posted again.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The re-posted notification's content intent carries COPY=2 again, so a later tap repeats
        // the capture.
        assertEquals(2, shadowOf(shadowOf(manager).getNotification(66129).contentIntent).savedIntent.getIntExtra("COPY", 0))
    }

    @Test
    fun noTextFoundIsToldWhenTheServiceIsOn() {
        // The system may store the short form of the service name.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        // With ACCESSIBILITY_ENABLED set to 1 and the service listed, an empty capture gives the
        // 复制失败 toast instead of the request to turn the service on.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/.copy.RobService")
        val controller = Robolectric.buildService(RobService::class.java).create()
        // This root has neither text nor description, so there is nothing to capture.
        shadowOf(controller.get()).setRootInActiveWindow(node("com.example.shop"))
        capture(controller)
        assertEquals("复制失败 - 没有任何文本控件.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withNoWindowItGivesUpAfterThreeSecondsAndAsksToTurnTheServiceOn() {
        val controller = Robolectric.buildService(RobService::class.java).create()
        capture(controller)
        // No root is ever set. At 2900 ms there is still no toast, and by 3100 ms there is one, so
        // the give-up point lies between the two. The settings are not written here, so the
        // service counts as off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("请先去设置开启辅助服务.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
