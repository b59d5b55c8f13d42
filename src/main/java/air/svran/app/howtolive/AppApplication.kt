/*
 * Initializes app-wide libraries when the process starts and exposes the running Application
 * statically. onCreate sets the instance first, then MMKV, DialogX, the swipe-back lifecycle
 * callbacks and LitePal in order; only an MMKV failure is caught, logged and skipped.
 */
package air.svran.app.howtolive

import android.app.Application
import android.util.Log
import com.github.anzewei.parallaxbacklayout.ParallaxHelper
import com.kongzue.dialogx.DialogX
import com.tencent.mmkv.MMKV
import org.litepal.LitePal

class AppApplication : Application() {

    companion object {
        private lateinit var instance: AppApplication

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has assigned
         * instance.
         */
        fun getInstance(): AppApplication {
            return instance
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Log.d("Svran: ", "应用启动")
        try {
            val initialize = MMKV.initialize(this)
            Log.d("Svran: ", "初始化: MMKV , 位置: $initialize")
        } catch (e: Exception) {
            Log.e("Svran: ", "初始化: MMKV , 异常!")
            e.printStackTrace()
        }
        DialogX.init(this)
        Log.d("Svran: ", "初始化: DialogX")
        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance())
        Log.d("Svran: ", "初始化: 滑动返回")
        LitePal.initialize(this)
        Log.d("Svran: ", "初始化: LitePal")
    }
}
