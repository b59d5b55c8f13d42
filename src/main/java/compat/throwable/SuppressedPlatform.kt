/*
 * Supplies Kotlin's platform hook for attaching suppressed exceptions. When Build.VERSION.SDK_INT
 * reads 19 or higher, or cannot be read, it calls Throwable.addSuppressed directly; otherwise it
 * falls back to the base implementation.
 */
package compat.throwable

import kotlin.internal.PlatformImplementations

abstract class SuppressedPlatform : PlatformImplementations() {
    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        return SdkIntHolder.sdkInt?.let { it >= sdkVersion } ?: true
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkIntHolder {
        val sdkInt: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntValue = buildClass.getField("SDK_INT").get(null)
            sdkIntValue as? Int
        } catch (throwable: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
