package air.svran.utils.android.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 通过 BaseFragmentKotlin 子类使用 CoroutineScope 可以在某个事件中执行协程操作
 * 使用 launch 执行耗时操作
 * 使用 withContext 执行UI切换
 *
 * onDestroy 时取消该作用域内的所有协程
 */
abstract class BaseFragmentKotlin : BaseFragment(), CoroutineScope by MainScope() {
    override fun onDestroy() {
        super.onDestroy()
        // Tied to onDestroy rather than onDestroyView, so coroutines can keep running after the
        // view is gone.
        cancel()
    }
}
