/*
 * Robolectric tests for MainActivity, the home screen with a keypad. Keypad buttons start pages by
 * intent, typed key codes open debug pages, and onActivityResult backs up and restores the app's
 * data directory as zip files. Every test goes through start(), which also consumes the
 * permission-request intent, so later nextStarted() calls see only intents the test itself caused.
 * The backup and restore tests call callOnActivityResult directly with a file Uri, then inspect
 * the files and the on-screen text. The capture tests set accessibility values in the shadow
 * Settings before pressing button six.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.ScreenViews.idle
import air.svran.app.howtolive.ScreenViews.tap
import air.svran.app.howtolive.ScreenViews.texts
import air.svran.app.howtolive.ScreenViews.type
import air.svran.app.howtolive.copy.RobService
import air.svran.app.howtolive.page.AddProductActivity
import air.svran.app.howtolive.page.BuyListActivity
import air.svran.app.howtolive.page.CouponManageActivity
import air.svran.app.howtolive.page.MarketManagerActivity
import air.svran.app.howtolive.page.MenuManagerActivity
import air.svran.app.howtolive.page.ReciprocityManagerActivity
import air.svran.app.howtolive.page.RegularActivity
import air.svran.app.howtolive.page.SelectProductActivity
import air.svran.app.howtolive.page.StockProductActivity
import air.svran.app.howtolive.page.TempProductActivity
import air.svran.utils.android.mmkv.KV
import air.svran.utils.android.mmkv.MMKVActivity
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import app.binding.KeypadBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KeyLabels::class])
class MainActivityTest {

    /** Starts the home screen; its notification-permission request is the first started intent, taken here. */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        // Starting the activity requests POST_NOTIFICATIONS, which Robolectric records as a
        // started intent with this action. It is popped here; otherwise the first nextStarted() in
        // a test would return it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(it).nextStartedActivity.action)
    }

    /**
     * Binds the existing root view instead of inflating a new one, so clicks reach the buttons the
     * activity wired up.
     */
    private fun MainActivity.keypad(): KeypadBinding =
        KeypadBinding.bind((findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))

    private fun MainActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun keypadOpensEachPageWithTheTypedName() {
        val activity = start()
        val keypad = activity.keypad()
        // The typed name is only checked on the buttons expected to pass it on; the other buttons
        // are checked by target class alone.
        keypad.input.setText("番茄")

        keypad.fab.performClick()
        assertEquals(AddProductActivity::class.java.name, activity.nextStarted().component?.className)

        keypad.buttonEight.performClick()
        val select = activity.nextStarted()
        assertEquals(SelectProductActivity::class.java.name, select.component?.className)
        assertEquals("番茄", select.getStringExtra("name"))
        // The default passed here is true, so reading false proves the extra is explicitly set to
        // false rather than missing.
        assertFalse(select.getBooleanExtra("selectMode", true))

        // A long press on buttonEight starts StockProductActivity, a different page from its
        // click, and also carries the name.
        keypad.buttonEight.performLongClick()
        val stockByLongPress = activity.nextStarted()
        assertEquals(StockProductActivity::class.java.name, stockByLongPress.component?.className)
        assertEquals("番茄", stockByLongPress.getStringExtra("name"))
        // buttonNine is checked only for the name extra, not for its target class.
        keypad.buttonNine.performClick()
        assertEquals("番茄", activity.nextStarted().getStringExtra("name"))

        val pages = listOf(
            keypad.buttonFour to MarketManagerActivity::class.java,
            keypad.buttonTwo to ReciprocityManagerActivity::class.java,
            keypad.buttonThree to CouponManageActivity::class.java,
            keypad.buttonTen to TempProductActivity::class.java,
            keypad.buttonSeven to RegularActivity::class.java,
            keypad.buttonFive to MenuManagerActivity::class.java,
            keypad.buttonOne to BuyListActivity::class.java,
        )
        // nextStarted pops one intent per click, so each button is checked against its paired page
        // in order.
        for ((button, page) in pages) {
            button.performClick()
            assertEquals(page.name, activity.nextStarted().component?.className)
        }
    }

    @Test
    fun backupZipsTheDataDirsIntoThePickedDocument() {
        val activity = start()
        // Opening the LitePal database makes sure its file exists under databases/ before the
        // backup runs.
        LitePal.getDatabase()
        File(activity.filesDir, "note.txt").writeText("kept")
        // A non-ASCII file name checks that entry names come back unchanged from the archive.
        File(activity.filesDir, "笔记.txt").writeText("kept")
        val picked = File(activity.cacheDir, "picked.zip")

        // Request code 4133 with the picked document Uri drives the backup, which writes the zip
        // into that Uri.
        shadowOf(activity).callOnActivityResult(4133, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val names = ZipFile(picked).use { zip -> zip.entries().toList().map { it.name } }
        // Entry names are relative to the data directory, for example files/note.txt.
        assertTrue(names.toString(), names.containsAll(listOf("files/note.txt", "files/笔记.txt")))
        assertTrue(names.toString(), names.any { it.startsWith("databases/") })
        assertEquals("备份完成", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Writes one entry per pair, in the given order, with the text as UTF-8 bytes (Kotlin's
     * toByteArray default). Names are written as given, so tests can include paths or "..".
     */
    private fun zipOf(dir: File, vararg entries: Pair<String, String>): File {
        val file = File(dir, "backup.zip")
        ZipOutputStream(file.outputStream()).use { out ->
            for ((name, text) in entries) {
                out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry()
            }
        }
        return file
    }

    @Test
    fun restoreUnzipsOverTheDataDirAndEndsInTheExitDialog() {
        val activity = start()
        // externalCacheDir can be null under Robolectric, hence the fallback to cacheDir.
        val zip = zipOf(activity.externalCacheDir ?: activity.cacheDir, "files/restored.txt" to "back", "files/备注.txt" to "中")

        // Request code 42 drives the restore, which unzips the archive over dataDir.
        shadowOf(activity).callOnActivityResult(42, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))

        // Each entry lands at dataDir joined with its name.
        assertEquals("back", File(activity.dataDir, "files/restored.txt").readText())
        assertEquals("中", File(activity.dataDir, "files/备注.txt").readText())
        assertTrue(texts(activity).contains("恢复成功! 退出后,重新打开APP即可使用!"))
    }

    @Test
    fun restoreRefusesAnArchiveWithAnEntryOutsideTheDataDir() {
        val activity = start()
        // "../outside.txt" would resolve into the parent of the data directory.
        val zip = zipOf(activity.externalCacheDir ?: activity.cacheDir, "files/inside.txt" to "a", "../outside.txt" to "b")

        shadowOf(activity).callOnActivityResult(42, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))

        // Even the valid entry that comes before the bad one is not written, so the whole archive
        // is refused before any extraction starts.
        assertFalse(File(activity.dataDir, "files/inside.txt").exists())
        assertFalse(File(activity.dataDir.parentFile, "outside.txt").exists())
        assertFalse(texts(activity).contains("恢复成功! 退出后,重新打开APP即可使用!"))
    }

    @Test
    fun restoreThatCannotWriteAnEntryIsNotReportedAsDone() {
        val activity = start()
        // An entry named "files" is a plain file that clashes with the existing files directory,
        // so writing it fails.
        val zip = zipOf(activity.externalCacheDir ?: activity.cacheDir, "files" to "a file where the files folder is")

        shadowOf(activity).callOnActivityResult(42, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))

        // The directory survives the failed write, and no success text appears.
        assertTrue(File(activity.dataDir, "files").isDirectory)
        assertFalse(texts(activity).contains("恢复成功! 退出后,重新打开APP即可使用!"))
    }

    @Test
    fun buttonSixPostsTheCaptureNotificationWhenTheServiceIsOn() {
        val activity = start()
        val resolver = activity.contentResolver
        // These shadow settings mark RobService as an enabled accessibility service, which the
        // activity reads to decide that the service is on.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        Settings.Secure.putString(
            resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${activity.packageName}/${RobService::class.java.canonicalName}"
        )
        // Button six opens a dialog whose "开启" and "关闭" buttons switch capture on and off.
        activity.keypad().buttonSix.performClick()
        tap(activity, "开启")

        assertTrue(KV.getBoolean("kv_b_OPEN_QS"))
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The capture notification is expected under the id 66129.
        val notification = shadowOf(manager).getNotification(66129)
        // Tapping the notification must start RobService with extra COPY set to 2; the default 0
        // would mean the extra is absent.
        val tap = shadowOf(notification.contentIntent)
        assertTrue(tap.isService)
        assertEquals(RobService::class.java.name, tap.savedIntent.component?.className)
        assertEquals(2, tap.savedIntent.getIntExtra("COPY", 0))

        activity.keypad().buttonSix.performClick()
        // Switching off cancels the notification and clears kv_b_OPEN_QS.
        tap(activity, "关闭")
        assertNull(shadowOf(manager).getNotification(66129))
        assertFalse(KV.getBoolean("kv_b_OPEN_QS"))
    }

    @Test
    fun buttonSixOpensAccessibilitySettingsWhenTheServiceIsOff() {
        val activity = start()
        activity.keypad().buttonSix.performClick()
        tap(activity, "开启")
        // No accessibility service is enabled in these settings, so the service counts as off.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, activity.nextStarted().action)
    }

    @Test
    fun debugMenuOpensTheConsole() {
        val activity = start()
        // The end icon opens a menu whose "0.调试控制台" item starts AllActivity.
        activity.keypad().toolbarInclude.endIcon.performClick()
        tap(activity, "0.调试控制台")
        assertEquals(AllActivity::class.java.name, activity.nextStarted().component?.className)
    }

    @Test
    fun typedCodesOpenDebugPagesOnlyWithTheDebugFlag() {
        val activity = start()
        type(activity, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_S)
        // Without kv_b_ENABLE_DEBUG_PAGE, typing C then S starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        KV.put("kv_b_ENABLE_DEBUG_PAGE", true)
        // With the flag set, C S opens the console and J Z D opens MMKVActivity.
        type(activity, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_S)
        assertEquals(AllActivity::class.java.name, activity.nextStarted().component?.className)
        type(activity, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_D)
        assertEquals(MMKVActivity::class.java.name, activity.nextStarted().component?.className)
    }

    @Test
    fun backTwiceExitsAndTheFirstPressOnlyWarns() {
        val activity = start()
        // The first Back only shows the press_again_exit toast; the activity keeps running.
        type(activity, KeyEvent.KEYCODE_BACK)
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        // The second Back comes at once, within whatever window the activity allows, and finishes
        // it.
        type(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun asksForTheNotificationPermission() {
        val activity = start()
        // lastRequestedPermission holds the request made during start().
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }
}
