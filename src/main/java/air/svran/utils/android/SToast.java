package air.svran.utils.android;

import com.kongzue.dialogx.dialogs.PopTip;

/**
 * Routes every toast, error, success, info and warning call to a DialogX PopTip, so all categories
 * look the same on screen. Each method, whatever its category, makes the same PopTip.show call
 * with either the text or the resource id it received. The private constructor throws, so the
 * class serves only as a holder of static methods.
 */
public final class SToast {

    private SToast() {
        // Throws on any construction, including a reflective call that bypasses the private
        // access.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // Normal
    public static void toast(CharSequence text) {
        PopTip.show(text);
    }

    // Normal
    public static void toast(int resId) {
        PopTip.show(resId);
    }

    // Normal long
    public static void toast(CharSequence text, int duration) {
        PopTip.show(text);
    }

    // Normal long
    public static void toast(int resId, int duration) {
        PopTip.show(resId);
    }

    // Error
    public static void error(CharSequence text) {
        PopTip.show(text);
    }

    // Error
    public static void error(Exception e) {
        // Shows e.getMessage(), which is null for exceptions created without a message.
        PopTip.show(e.getMessage());
    }

    // Error
    public static void error(int resId) {
        PopTip.show(resId);
    }

    // Error long
    public static void error(CharSequence text, int duration) {
        PopTip.show(text);
    }

    // Error long
    public static void error(int resId, int duration) {
        PopTip.show(resId);
    }

    // Success
    public static void success(CharSequence text) {
        PopTip.show(text);
    }

    // Success
    public static void success(int resId) {
        PopTip.show(resId);
    }

    // Success long
    public static void success(CharSequence text, int duration) {
        PopTip.show(text);
    }

    // Success long
    public static void success(int resId, int duration) {
        PopTip.show(resId);
    }

    // Info
    public static void info(CharSequence text) {
        PopTip.show(text);
    }

    // Info
    public static void info(int resId) {
        PopTip.show(resId);
    }

    // Info long
    public static void info(CharSequence text, int duration) {
        PopTip.show(text);
    }

    // Info long
    public static void info(int resId, int duration) {
        PopTip.show(resId);
    }

    // Warning
    public static void warning(CharSequence text) {
        PopTip.show(text);
    }

    // Warning
    public static void warning(int resId) {
        PopTip.show(resId);
    }

    // Warning long
    public static void warning(CharSequence text, int duration) {
        PopTip.show(text);
    }

    // Warning long
    public static void warning(int resId, int duration) {
        PopTip.show(resId);
    }

}
