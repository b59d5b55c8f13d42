package air.svran.utils.android.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 通过 BaseActivityKotlin 子类使用 CoroutineScope 可以在某个事件中执行协程操作
 * 使用 launch 执行耗时操作
 * 使用 withContext 执行UI切换
 *
 * onDestroy 时取消该作用域内的所有协程
 */
open class BaseActivityKotlin : BaseActivity(), CoroutineScope by MainScope() {

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched on this activity; the scope cannot be reused after
        // this.
        cancel()
    }
}
