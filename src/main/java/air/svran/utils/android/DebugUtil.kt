/*
 * Reports whether the app is a debuggable build by testing the FLAG_DEBUGGABLE bit of its
 * application flags.
 */
package air.svran.utils.android

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * 是否调试包 (android:debuggable)
 */
object DebugUtil {

    @JvmStatic
    fun isDebug(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
