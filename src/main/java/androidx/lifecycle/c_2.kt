/*
 * Five static hooks with the same signature, each taking an optional observer and a lifecycle
 * owner. Every body is empty, so calling them has no effect.
 */
package androidx.lifecycle

// Empty default callbacks; each only requires a non-null owner
abstract class c_2 {

    companion object {

        /**
         * JvmStatic lets Java callers reach these functions as c_2.a(...) without going through
         * Companion.
         */
        @JvmStatic
        fun a(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {
        }

        @JvmStatic
        fun b(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {
        }

        @JvmStatic
        fun c(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {
        }

        @JvmStatic
        fun d(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {
        }

        @JvmStatic
        fun e(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {
        }
    }
}
