/*
 * Sets up process-wide services when the app process starts and exposes the application object
 * through a static handle. It also offers helpers for hiding the app from the recents list and for
 * a cached list of words to remove. onCreate initializes key-value storage, configures global
 * dialog styling, registers a back-swipe helper for activity lifecycles, and initializes the
 * database. The remove-word list lives in a companion field shared by every caller.
 * syncRemoveWords writes a given list through to key-value storage, or reads storage lazily on
 * first use. Once filled, it keeps returning the same list object.
 */
package air.svran.app.howtolive.app

import air.svran.app.howtolive.R
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.graphics.Color
import air.svran.utils.android.LogUtils
import air.svran.utils.android.ext.getColorCompat
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.isEmptyOrNull
import com.github.anzewei.parallaxbacklayout.ParallaxHelper
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.MaterialStyle
import com.kongzue.dialogx.util.TextInfo
import com.tencent.mmkv.MMKV
import org.litepal.LitePal

class AppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Reading instance before this assignment throws, because the property is lateinit.
        instance = this
        // A storage failure is only printed, so startup continues into the dialog and database
        // setup.
        try {
            MMKV.initialize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        DialogX.init(this)
        // 1、设置全局样式
        DialogX.globalStyle = MaterialStyle()
        // 2、设置全局提示信息文字颜色
        DialogX.messageTextInfo = TextInfo().setFontColor(Color.parseColor("#666666"))
        // 3、设置全局按钮文字颜色
        DialogX.buttonTextInfo = TextInfo().setFontColor(getColorCompat(R.color.text_second))

        // Registered as lifecycle callbacks, the helper is notified of every activity created from
        // here on.
        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance())

        LitePal.initialize(this)
    }

    companion object {
        lateinit var instance: AppApplication

        /**
         * Alias for setExcludeFromRecents, with the same arguments and effect.
         */
        fun setupActivity(activity: Activity, exclude: Boolean) = setExcludeFromRecents(activity, exclude)

        /**
         * Changes only the first task in this app's task list; if the list is empty, nothing
         * happens.
         */
        fun setExcludeFromRecents(activity: Activity, exclude: Boolean) {
            val am = activity.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks

            // 设置第一个任务的排除选项
            if (tasks.size > 0) {
                tasks[0].setExcludeFromRecents(exclude)
            }
        }


        /**
         * Null means storage has not been read yet; an empty list means it was read or cleared and
         * holds no words.
         */
        private var removeWords: MutableList<String>? = null

        // 传入列表时保存并替换当前列表；不传时按需从存储中读取
        fun syncRemoveWords(rw: MutableList<String>? = null): MutableList<String> {
            if (rw != null) {
                // A list whose first item is empty counts as empty: it removes the stored key and
                // leaves the cache below empty.
                if (rw.isNotEmpty() && !rw.first().isEmptyOrNull()) {
                    // Words are stored comma-joined, so a word that contains a comma is read back
                    // later as two words.
                    KV.put("kv_s_REMOVE_WORD_LIST", rw.joinToString(","))
                    LogUtils.d("自动删文字: 保存")
                } else {
                    KV.removeKey("kv_s_REMOVE_WORD_LIST")
                    // Clearing the caller's list here leaves the cache empty after either branch
                    // below.
                    rw.clear()
                    LogUtils.d("自动删文字: 删除")
                }

                // On first fill, or when the caller hands back the cache itself, the caller's own
                // list is the cache. Otherwise it is refilled in place, so lists already handed out
                // stay current.
                if (removeWords == null || removeWords === rw) {
                    removeWords = rw
                    LogUtils.d("自动删文字: 覆盖")
                } else {
                    removeWords?.clear()
                    removeWords?.addAll(rw)
                    LogUtils.d("自动删文字: 刷新")
                }
            } else {
                if (removeWords == null) {
                    val kvs = KV.getString("kv_s_REMOVE_WORD_LIST", "")
                    removeWords = if (kvs.isEmptyOrNull()) {
                        mutableListOf()
                    } else {
                        // For example, a stored "salt,oil" gives ["salt", "oil"]. An empty stored
                        // value gives an empty list, not [""].
                        kvs.split(",").toMutableList()
                    }
                    LogUtils.d("自动删文字: 获取")
                } else {
                    LogUtils.d("自动删文字: 不动")
                }
            }

            // Every branch above either assigns the field or finds it already set, so it is
            // non-null here.
            return removeWords!!
        }

        fun removeWords(rw: MutableList<String>? = null): MutableList<String> = syncRemoveWords(rw)

        fun getRemoveWords(): MutableList<String> = syncRemoveWords()
    }
}
