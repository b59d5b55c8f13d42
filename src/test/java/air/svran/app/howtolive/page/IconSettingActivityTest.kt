/*
 * Checks the launcher icon screen. Tapping the second tile disables the MainActivity component,
 * enables the MainActivity_A_00 alias, and stores the alias class name under kv_s_ICON_SETTING.
 * Tapping that same tile again only shows a notice and leaves the alias enabled. Component states
 * are read back through the activity's package manager, so the assertions follow what the screen
 * changed.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.ScreenViews
import air.svran.utils.android.mmkv.KV
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import app.binding.ListHeaderBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 更改图标和名字 (page.IconSettingActivity). */
@RunWith(RobolectricTestRunner::class)
class IconSettingActivityTest {

    @Test
    fun tappingATileSwitchesTheLauncherComponentAndTappingItAgainWarns() {
        val activity = Robolectric.buildActivity(IconSettingActivity::class.java).setup().get()
        val page = ListHeaderBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val pm = activity.packageManager
        val main = ComponentName(activity, "air.svran.app.howtolive.MainActivity")
        val alias = ComponentName(activity, "air.svran.app.howtolive.MainActivity_A_00")

        page.recyclerList.getChildAt(1).performClick()

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias))
        assertEquals(alias.className, KV.getString("kv_s_ICON_SETTING"))

        // A second tap on the already chosen tile shows "当前使用的就是这个图标!" and changes no component.
        page.recyclerList.getChildAt(1).performClick()
        assertTrue(ScreenViews.texts(activity).contains("当前使用的就是这个图标!"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias))
    }
}
