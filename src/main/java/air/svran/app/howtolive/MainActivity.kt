/*
 * A keypad-style home screen that routes button taps to the app's management pages, offers a debug
 * menu, and backs up and restores the app's private data as a zip file. Backup and restore each
 * start a system document picker with their own request code, and onActivityResult runs the zip or
 * unzip step for the matching code. onCreate calls initDirectories, which sets fileAppDBDir before
 * any backup can read it. When the KV flag kv_b_ENABLE_DEBUG_PAGE is on, key-up events add
 * characters to keyBuffer, and handleSecretCode checks the buffer to open debug pages.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.copy.RobService
import air.svran.app.howtolive.fw.FloatWin
import air.svran.app.howtolive.page.AddProductActivity
import air.svran.app.howtolive.page.BuyListActivity
import air.svran.app.howtolive.page.CouponManageActivity
import air.svran.app.howtolive.page.IconSettingActivity
import air.svran.app.howtolive.page.MarketManagerActivity
import air.svran.app.howtolive.page.MenuManagerActivity
import air.svran.app.howtolive.page.ReciprocityManagerActivity
import air.svran.app.howtolive.page.RegularActivity
import air.svran.app.howtolive.page.SelectProductActivity
import air.svran.app.howtolive.page.StockProductActivity
import air.svran.app.howtolive.page.TempProductActivity
import air.svran.utils.android.DebugUtil
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.mmkv.KV
import air.svran.utils.android.mmkv.MMKVActivity
import air.svran.utils.code.ext.isNotEmptyOrNull
import app.adapter.FileUtils
import app.adapter.NotificationHelper
import app.adapter.ZipUtils
import app.binding.KeypadBinding
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.zip.ZipFile

class MainActivity : BaseCoroutineActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always counts as more than 1500 ms after the previous one.
     */
    private var lastBackPressTime: Long = 0
    private lateinit var pageBinding: KeypadBinding
    /**
     * Request codes that tell the two document-picker results apart in onActivityResult.
     */
    private val restoreRequestCode = 42
    private val backupRequestCode = 4133

    private lateinit var fileAppDBDir: File
    private lateinit var appFilesDir: File


    /**
     * Receives the answer to the POST_NOTIFICATIONS request made by requestNotificationPermission,
     * and only logs it.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) LogUtils.i("通知权限取得") else LogUtils.e("通知权限拒绝!")
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // With the debug flag off, every event goes straight to the default dispatch and keyBuffer
        // is never touched.
        if (!KV.getBoolean("kv_b_ENABLE_DEBUG_PAGE")) {
            return super.dispatchKeyEvent(event)
        }
        // The name is the key-code constant without its prefix, for example KEYCODE_A becomes "A"
        // and KEYCODE_SHIFT_LEFT becomes "SHIFT_LEFT". Only single-character names are appended to
        // the buffer further down.
        val keyName = KeyEvent.keyCodeToString(event?.keyCode ?: KeyEvent.KEYCODE_UNKNOWN).removePrefix("KEYCODE_")
        event?.let { keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_SPACE,
                    KeyEvent.KEYCODE_ENTER,
                    KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                        // Space and Enter check the buffer without clearing it, even on a match,
                        // and this key-up is not passed on to super.
                        handleSecretCode()
                        return false
                    }

                    KeyEvent.KEYCODE_BACK -> {
                        // Back clears the buffer, then falls through to super, so the double-press
                        // exit in onKeyDown still works.
                        keyBuffer = ""
                        if (DebugUtil.isDebug(activity)) {
                            LogUtils.i(keyName)
                        } else {
                            SToast.toast(keyName)
                        }
                    }

                    KeyEvent.KEYCODE_DEL,
                    KeyEvent.KEYCODE_FORWARD_DEL -> {
                        // Delete drops the last character. An empty buffer simply stays empty.
                        if (keyBuffer.isNotEmptyOrNull()) {
                            keyBuffer = keyBuffer.removeRange(keyBuffer.length - 1, keyBuffer.length)
                        } else {
                            keyBuffer = ""
                        }
                        if (DebugUtil.isDebug(activity)) {
                            LogUtils.i(keyName)
                        } else {
                            SToast.toast("$keyName : $keyBuffer")
                        }
                        return false
                    }

                    else -> {
                        // Keys with longer names, such as SHIFT_LEFT or DPAD_UP, are reported but
                        // not added, and their key-up is not passed on.
                        if (keyName.length > 1) {
                            if (DebugUtil.isDebug(activity)) {
                                LogUtils.i(keyName)
                            } else {
                                SToast.toast("$keyBuffer > $keyName")
                            }
                            return false
                        }
                        // For example, typing T, E, S, T builds "TEST". Lowercased, it matches
                        // "test" in handleSecretCode, which opens AllActivity, and the buffer is
                        // cleared.
                        keyBuffer += keyName
                        if (DebugUtil.isDebug(activity)) {
                            LogUtils.i(keyName)
                        } else {
                            // Open dialogs are dismissed before each toast of the growing buffer.
                            BaseDialog.cleanAll()
                            SToast.toast(keyBuffer)
                        }

                        if (handleSecretCode()) {
                            keyBuffer = ""
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers return another result code, and nothing happens for them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == backupRequestCode) {
                if (data != null && data.data != null) {
                    val uri = data.data!!
                    if (uri.path != null) {
                        try {
                            // "w" opens the chosen document for writing, and the archive is
                            // streamed straight into it. The descriptor is closed once zip
                            // returns or throws.
                            val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "w")
                            // The descriptor is opened with "w" against a document the user just
                            // created through ACTION_CREATE_DOCUMENT.
                            val fd = parcelFileDescriptor!!.fileDescriptor
                            val outputStream = FileOutputStream(fd)
                            // The archive holds the database directory, the files directory and
                            // shared_prefs, those that exist. fileAppDBDir must already be set by initDirectories.
                            val zipFiles = ArrayList<File>().apply {
                                add(fileAppDBDir)
                                add(filesDir)
                                add(File(getDataDir(), "shared_prefs"))
                            }
                            // Paths that don't exist are filtered out, so a missing shared_prefs
                            // directory doesn't end up in the list given to ZipUtils.zip.
                            parcelFileDescriptor.use { ZipUtils.zip(zipFiles.filter { it.exists() }, outputStream) }
                            Toast.makeText(context, "备份完成", Toast.LENGTH_SHORT).show()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            showError("文件备份失败!${e.message}")
                        }
                    }
                }
            }
            if (requestCode == restoreRequestCode) {
                if (data != null && data.data != null) {
                    val uri = data.data
                    if (uri != null && uri.path != null) {
                        try {
                            // Restore first copies the chosen document into a temporary file in
                            // cacheDir, because ZipFile and the entry check below need a real file
                            // and can't read from the content stream.
                            val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                            val fd = parcelFileDescriptor!!.fileDescriptor
                            val fis = FileInputStream(fd)
                            var tmpFile = File(cacheDir, FileUtils.generateZipName())
                            FileUtils.copyStream(fis, tmpFile, true)
                            fis.close()
                            parcelFileDescriptor.close()
                            // Extraction into dataDir happens only if every entry name resolves
                            // inside dataDir, which zipEntriesStayInside checks before anything is
                            // written.
                            if (tmpFile.exists() && zipEntriesStayInside(tmpFile, dataDir)) {
                                ZipUtils.unzip(tmpFile, dataDir.absolutePath, false)
                                Toast.makeText(context, "恢复成功!", Toast.LENGTH_SHORT).show()
                                // The dialog can't be cancelled, so its only exit is the button
                                // that calls exitApp. The success text asks the user to reopen the
                                // app.
                                MessageDialog.show(
                                    "提示",
                                    "恢复成功! 退出后,重新打开APP即可使用!"
                                ).setCancelable(false).setOkButton("退出") { _, _ ->
                                    exitApp()
                                    true
                                }

                            } else {
                                showWarning("备份文件解压失败!")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showWarning("备份失败!${e.message}")
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        pageBinding = KeypadBinding.inflate(layoutInflater)
        setContentView(pageBinding.root)
        // The start icon is wired to back() and then hidden, because this is the home screen.
        back(pageBinding.toolbarInclude.startIcon)
        pageBinding.toolbarInclude.startIcon.visibility = View.INVISIBLE
        pageBinding.toolbarInclude.titleText.text = "首页"
        pageBinding.toolbarInclude.endIcon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.toast_debug)
            setOnClickListener {
                showDebugMenu()
            }
        }
        pageBinding.apply {
            // The floating button opens AddProductActivity on tap, and a long press opens the
            // backup and restore dialog.
            fab.setOnClickListener {
                openAddProduct()
            }
            fab.setOnLongClickListener {
                showBackupRestoreDialog()
                true
            }
            // buttonEight opens selection on tap and stock on long press. Both pass the current
            // text of the input field as "name".
            buttonEight.setOnClickListener {
                openSelectProduct()
            }
            buttonEight.setOnLongClickListener {
                openStockProduct()
                true
            }
            buttonFour.setOnClickListener { openMarketManager() }
            buttonTwo.setOnClickListener { openReciprocityManager() }
            buttonSix.setOnClickListener { showGlobalValueDialog() }
            buttonThree.setOnClickListener { openCouponManage() }
            buttonNine.setOnClickListener { openStockProduct() }
            buttonTen.setOnClickListener { openTempProduct() }
            buttonSeven.setOnClickListener { openRegular() }
            buttonFive.setOnClickListener { openMenuManager() }
            buttonOne.setOnClickListener { openBuyList() }
            textView.text = "Kestrel 制作 , 版本: 1.8.5"
        }

        // 请求通知
        requestNotificationPermission()
        // This must run before any backup result arrives, because fileAppDBDir is lateinit and the
        // backup branch reads it.
        initDirectories()
    }

    /**
     * Each entry name is resolved against base and made canonical, so "..", "." and symlinks are
     * resolved. For example, with base /data/user/0/pkg, the entry "../other/x" becomes
     * /data/user/0/other/x and fails. The separator suffix keeps a sibling such as
     * /data/user/0/pkg2 from passing as a prefix of /data/user/0/pkg. The check returns false at
     * the first entry outside base, and true for an empty archive.
     */
    private fun zipEntriesStayInside(zip: File, base: File): Boolean {
        val basePath = base.canonicalPath
        ZipFile(zip).use { zf ->
            for (entry in zf.entries()) {
                val target = File(base, entry.name).canonicalPath
                if (target != basePath && !target.startsWith(basePath + File.separator)) {
                    return false
                }
            }
        }
        return true
    }

    private fun initDirectories() {
        LogUtils.i("externalCacheDir: $externalCacheDir")
        LogUtils.i("cacheDir: $cacheDir")
        LogUtils.i("codeCacheDir: $codeCacheDir")
        LogUtils.i("dataDir: $dataDir")
        LogUtils.i("filesDir: $filesDir")
        LogUtils.i("noBackupFilesDir: $noBackupFilesDir")
        // getDatabasePath only builds a path, so its parent, the app's databases directory, is
        // known even before the database file exists. That directory is the first item added to
        // the backup archive.
        fileAppDBDir = getDatabasePath("MarketProductData.db").parentFile
        appFilesDir = filesDir
    }

    private fun showDebugMenu() {
        // The labels map to handlers that all ignore their string argument and return false. The
        // map is passed to KeyFilterBinder.createKeyFilter to build the menu.
        val menuItems = mapOf(
            "0.调试控制台" to MenuAction { openAllActivity(it) },
            "1.采购清单悬浮窗" to MenuAction { showFloatWindow(it) },
            "2. 改个图标" to MenuAction { openIconSettingFromMenu(it) },
            "3. 没功能啊!" to MenuAction { showNoFeatureToast(it) }
        )
        KeyFilterBinder.createKeyFilter(menuItems)
    }

    private fun openAllActivity(s: String): Boolean {
        startActivity(Intent(activity, AllActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        return false
    }

    private fun showFloatWindow(s: String): Boolean {
        FloatWin.show()
        return false
    }

    private fun openIconSettingFromMenu(s: String): Boolean {
        openIconSetting()
        return false
    }

    private fun showNoFeatureToast(s: String): Boolean {
        SToast.toast("真的没功能呢!")
        return false
    }

    private fun Context.openMenuManager() {
        startActivity(Intent(this, MenuManagerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openReciprocityManager() {
        startActivity(Intent(this, ReciprocityManagerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openBuyList() {
        startActivity(Intent(this, BuyListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openRegular() {
        startActivity(Intent(this, RegularActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openTempProduct() {
        startActivity(Intent(this, TempProductActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openStockProduct() {
        // Stock products open with the current input text as the "name" extra, whether reached
        // from buttonNine or from a long press on buttonEight.
        val intent = Intent(this, StockProductActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("name", pageBinding.input.text.toString())
        startActivity(intent)
    }

    private fun Context.openAddProduct() {
        startActivity(Intent(this, AddProductActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openMarketManager() {
        startActivity(Intent(this, MarketManagerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun Context.openCouponManage() {
        startActivity(Intent(this, CouponManageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * Characters typed on a hardware keyboard in debug mode. Back and a successful letter-key
     * match clear it, and Delete shortens it.
     */
    private var keyBuffer: String = ""

    // Opens a debug page when the typed key sequence contains one of its codes
    private fun handleSecretCode() = when {
        // containsMatchIn checks for the code anywhere in the buffer, so "xxcs" also matches. The
        // first branch is tested first, so a buffer that holds codes from both lists opens
        // AllActivity.
        Regex("all|test|ceui|cs").containsMatchIn(keyBuffer.lowercase(Locale.ROOT)) -> {
            startActivity(Intent(activity, AllActivity::class.java))
            true
        }

        Regex("mmkv|sp|jzd").containsMatchIn(keyBuffer.lowercase(Locale.ROOT)) -> {
            startActivity(Intent(activity, MMKVActivity::class.java))
            true
        }

        else -> {
            false
        }
    }

    private fun openIconSetting() {
        startActivity(Intent(this, IconSettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    private fun openSelectProduct() {
        // selectMode is false, and the typed input goes along as "name", like in openStockProduct.
        val intent = Intent(this, SelectProductActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("name", pageBinding.input.text.toString())
        intent.putExtra("selectMode", false)
        startActivity(intent)
    }

    override fun setStatusBar(statusBarConfig: ImmersionBar?) {
        lightBar()
        // The toolbar's spacerView is given to ImmersionBar as the status bar placeholder, so the
        // toolbar content sits below the status bar.
        statusBarConfig?.statusBarView(pageBinding.toolbarInclude.spacerView)?.init()
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        if (granted == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i("授予了通知权限")
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            val msg = "We need notification permissions to show you order status or optimization activities."
            MessageDialog.show("notification permission", msg).setOkButton(android.R.string.ok
            ) { _, _ ->
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                false
            }.setCancelButton(android.R.string.cancel)
        } else {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }


    private fun showBackupRestoreDialog() {
        MessageDialog.show(
            "备份恢复",
            "请选择操作..."
        ).setOkButton("备份") { _, _ ->
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/zip"
                // The suggested file name is the package-style prefix followed by a name from
                // FileUtils.generateZipName.
                putExtra(Intent.EXTRA_TITLE, "air.kestrel.app.howtolive" + FileUtils.generateZipName())
            }
            // The result comes back in onActivityResult under backupRequestCode, where the archive
            // is written into the created document.
            startActivityForResult(intent, backupRequestCode)
            false
        }.setOtherButton("恢复") {
            _, _ ->
            openBackupFilePicker()
            false
        }.setCancelButton("取消") {
            _, _ -> false
        }
    }

    private fun openBackupFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/zip"
        }
        // The result arrives in onActivityResult under restoreRequestCode. The picker accepts zip
        // documents only.
        startActivityForResult(intent, restoreRequestCode)
    }

    private fun showGlobalValueDialog() {
        MessageDialog.build()
            .setTitle("展示全局取值")
            .setMessage("开启全局屏幕取值通知")
            .setOkButton("开启") { _, _ ->
                KV.put("kv_b_OPEN_QS", true)
                if (RobService.isAccessibilitySettingsOn(activity)) {
                    // Tapping the notification starts RobService with COPY=2. FLAG_IMMUTABLE is
                    // set, since Android 12 and later require every PendingIntent to declare
                    // whether it is mutable.
                    val pendingIntent = PendingIntent.getService(
                        activity,
                        4133,
                        Intent(activity, RobService::class.java).apply { putExtra("COPY", 2) },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // Notification id 66129 must match the id cancelled by the Close button below.
                    NotificationHelper(activity, 66129).showNotification(
                        pendingIntent,
                        R.drawable.ic_launcher_foreground,
                        "屏幕取值",
                        "怎么活啊屏幕取值",
                        "点击此消息,可以屏幕取值.(怎么活啊)",
                        true, true, false
                    )
                } else {
                    // If the accessibility service is off, the user is sent to the system
                    // accessibility settings, and no notification is posted.
                    val toAccessibilitySettings =
                        Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(toAccessibilitySettings)
                }
                false
            }
            .setCancelButton("关闭") { _, _ ->
                val service = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                service?.cancel(66129)
                KV.put("kv_b_OPEN_QS", false)
                false
            }.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // A second back press within 1500 ms goes to the default handling. For example, a
            // press at 10000 ms shows the toast, and a press at 11000 ms (1000 ms later) falls
            // through to super. Every back key-down returns true.
            if (System.currentTimeMillis() - lastBackPressTime > 1500) {
                Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onKeyDown(keyCode, event)
            }
            true
        } else super.onKeyDown(keyCode, event)
    }
}
