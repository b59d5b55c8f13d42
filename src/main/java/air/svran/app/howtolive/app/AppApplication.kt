package air.svran.app.howtolive.app

import air.svran.app.howtolive.R
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.graphics.Color
import com.github.anzewei.parallaxbacklayout.a_2
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.util.TextInfo
import com.tencent.mmkv.MMKV
import kv.KvStore
import logging.Logger
import org.litepal.LitePal
import style.DialogStyle
import ui.ClipboardUtil
import util.EmptyUtils

class AppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // instance is set first, because reading a lateinit property before it is assigned throws.
        instance = this
        // A failure here is only printed, so startup still goes on to the dialog and database
        // setup below.
        try {
            MMKV.F(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        DialogX.c(this)
        // 1、设置全局样式
        DialogX.b = DialogStyle()
        // 2、设置全局提示信息文字颜色
        DialogX.m = TextInfo().i(Color.parseColor("#666666"))
        // 3、设置全局按钮文字颜色
        DialogX.n = TextInfo().i(
            ClipboardUtil.getColor(
                this, R.color.text_second
            )
        )

        registerActivityLifecycleCallbacks(a_2.e())

        LitePal.initialize(this)
    }

    companion object {
        lateinit var instance: AppApplication

        /**
         * Only the first app task is changed; with no tasks this does nothing.
         */
        fun setExcludeFromRecents2(activity: Activity, exclude: Boolean) {
            val am = activity.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks

            // 设置第一个任务的排除选项
            if (tasks.size > 0) {
                tasks[0].setExcludeFromRecents(exclude)
            }
        }


        /**
         * null means not loaded yet; once set, this one list is what every caller gets back.
         */
        private var removeWords: MutableList<String>? = null

        // 传入列表时保存并替换当前列表；不传时按需从存储中读取
        fun syncRemoveWords(rw: MutableList<String>? = null): MutableList<String> {
            if (rw != null) {
                // A list whose first item is empty counts as empty and removes the stored key, but
                // the cache below still takes the passed items.
                if (rw.isNotEmpty() && !EmptyUtils.isEmpty(rw.first())) {
                    KvStore.putString("kv_s_REMOVE_WORD_LIST", rw.joinToString(","))
                    Logger.d("自动删文字: 保存")
                } else {
                    KvStore.remove("kv_s_REMOVE_WORD_LIST")
                    removeWords = mutableListOf()
                    Logger.d("自动删文字: 删除")
                }

                // On first fill the caller's own list becomes the cache. After that it is refilled
                // in place, so lists already handed out stay current.
                if (removeWords == null) {
                    removeWords = rw
                    Logger.d("自动删文字: 覆盖")
                } else {
                    removeWords?.clear()
                    removeWords?.addAll(rw)
                    Logger.d("自动删文字: 刷新")
                }
            } else {
                if (removeWords == null) {
                    val kvs = KvStore.getString("kv_s_REMOVE_WORD_LIST", "")
                    removeWords = if (EmptyUtils.isEmpty(kvs)) {
                        mutableListOf()
                    } else {
                        // Stored comma-joined, so a word that contains a comma comes back as two
                        // words.
                        kvs.split(",").toMutableList()
                    }
                    Logger.d("自动删文字: 获取")
                } else {
                    Logger.d("自动删文字: 不动")
                }
            }

            // Never null here, since every branch above sets or keeps a list.
            return removeWords!!
        }
    }
}
