/*
 * Makes an activity base that is also a coroutine scope, backed by MainScope. onDestroy runs
 * BaseActivity's cleanup first and then cancels the scope, so coroutines launched in the activity
 * stop with it.
 */
package air.svran.utils.android.base;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class BaseCoroutineActivity extends BaseActivity
        implements CoroutineScope {

    private final CoroutineScope delegate = CoroutineScopeKt.MainScope();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoroutineScopeKt.cancel(this, null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return delegate.getCoroutineContext();
    }
}
