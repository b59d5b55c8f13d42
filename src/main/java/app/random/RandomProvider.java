/*
 * Picks the kotlin Random implementation: PlatformThreadLocalRandom on SDK 34 and above, or when
 * the SDK level cannot be read, and the inherited default otherwise. The SDK level is read by
 * reflection from android.os.Build$VERSION in the static initializer of a holder class. That
 * initializer runs once, on first access, and any failure in it is swallowed, so off Android the
 * value is simply null.
 */
package app.random;

import androidx.annotation.Nullable;

import compat.throwable.SuppressedPlatform;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import java.lang.reflect.Field;

import kotlin.random.Random;

public class RandomProvider extends SuppressedPlatform {

    @Override
    public Random defaultPlatformRandom() {
        // PlatformThreadLocalRandom is used on API 34 and above, and also when the SDK level cannot
        // be determined.
        return minimum(34) ? new PlatformThreadLocalRandom() : super.defaultPlatformRandom();
    }

    private boolean minimum(int minSdk) {
        Integer sdkInt = SdkVersionHolder.sdkVersion;
        return sdkInt == null || sdkInt >= minSdk;
    }

    private static final class SdkVersionHolder {
        public final static SdkVersionHolder instance = new SdkVersionHolder();

        @Nullable
        public static final Integer sdkVersion;

        static {
            Integer sdkInt = null;
            try {
                Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = buildVersion.getField("SDK_INT");
                Object intFieldValue = sdkIntField.get(null);
                if (intFieldValue instanceof Integer) {
                    sdkInt = (Integer) intFieldValue;
                }
            } catch (Throwable ignore) {
            }
            // A value that is not an Integer, a value of zero or less, or any exception leaves
            // this null, and minimum treats null as meeting every threshold.
            sdkVersion = (sdkInt != null && sdkInt > 0) ? sdkInt : null;
        }
    }
}
