package androidx.lifecycle

// Empty default callbacks; each only requires a non-null owner
abstract class c_2 {

    /**
     * Each function ignores both arguments and returns at once; a null observer is accepted.
     */
    companion object {

        @JvmStatic
        fun a(observer: d_2?, owner: o_2) {
        }

        @JvmStatic
        fun b(observer: d_2?, owner: o_2) {
        }

        @JvmStatic
        fun c(observer: d_2?, owner: o_2) {
        }

        @JvmStatic
        fun d(observer: d_2?, owner: o_2) {
        }

        @JvmStatic
        fun e(observer: d_2?, owner: o_2) {
        }
    }
}
