/*
 * Wraps android.util.Log with per-level on/off switches and tags each entry with the file and line
 * of the caller outside this class, found by scanning the current thread's stack. Most methods get
 * that tag from logTag, which relies on getTargetStackTraceElement. p instead logs once for every
 * stack frame whose class has one of the listed package prefixes, and f logs under a fixed tag. s
 * also appends the message to a text log kept in key-value storage, moving it to a second key when
 * it grows too long.
 */
package air.svran.utils.android;

import air.svran.utils.android.mmkv.KV;
import air.svran.utils.android.mmkv.KvKeys;

import android.util.Log;

/**
 * 日志
 *
 */
public class LogUtils {

    private LogUtils() {
    }

    private static final String TAG = "Svran";

    public static boolean allowD = true;

    public static boolean allowE = true;

    public static boolean allowI = true;

    public static boolean allowV = true;

    public static boolean allowW = true;

    public static boolean allowWtf = true;

    /**
     * Returns the first frame that follows a LogUtils frame, which is the method that called into
     * this class, or null if there is none.
     */
    private static StackTraceElement getTargetStackTraceElement() {
        // find the target invoked method
        StackTraceElement targetStackTrace = null;
        boolean shouldTrace = false;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            boolean isLogMethod = stackTraceElement.getClassName().equals(LogUtils.class.getName());
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = stackTraceElement;
                break;
            }
            // Records whether this frame was in LogUtils, so the next frame from another class is
            // taken as the caller.
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }

    public static void p(String message) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            String name = stackTraceElement.getClassName();
            // Logs once per matching frame, so one call can emit several entries, each tagged with
            // that frame's file:line.
            if (name.startsWith("air.svran.") || name.startsWith("com.da.lon.wang.xlg.") || name.startsWith("com.osell.")) {
                String logTag = TAG + " (" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
                if (allowD)
                    Log.d(logTag, message);
            }
        }
    }

    public static void f(String message) {
        // Uses the fixed tag "Svran: " with no caller position.
        if (allowW) Log.w(TAG + ": " , message);
    }

    private static String logTag() {
        StackTraceElement targetStackTrace = getTargetStackTraceElement();
        // A null frame from the search throws NullPointerException here.
        return TAG + " (" + targetStackTrace.getFileName() + ":" + targetStackTrace.getLineNumber() + ")";
    }

    public static void d(String message) {
        if (allowD) Log.d(logTag(), message);
    }

    public static void d(String message, Throwable throwable) {
        if (allowD) Log.d(logTag(), message, throwable);
    }

    public static void e(String message) {
        if (allowE) Log.e(logTag(), message);
    }

    public static void e(String message, Throwable throwable) {
        if (allowE) Log.e(logTag(), message, throwable);
    }

    public static void e(String tag, String message) {
        // tag is prefixed to the message text; the log tag is still the caller position.
        if (allowE) Log.e(logTag(), tag + message);
    }

    public static void i(String message) {
        if (allowI) Log.i(logTag(), message);
    }

    public static void i(String message, Throwable throwable) {
        if (allowI) Log.i(logTag(), message, throwable);
    }

    public static void i(String tag, String message) {
        if (allowI) Log.i(logTag(), tag + message);
    }

    public static void v(String message) {
        if (allowV) Log.v(logTag(), message);
    }

    public static void v(String message, Throwable throwable) {
        if (allowV) Log.v(logTag(), message, throwable);
    }

    public static void w(String message) {
        if (allowW) Log.w(logTag(), message);
    }

    public static void w(String message, Throwable throwable) {
        if (allowW) Log.w(logTag(), message, throwable);
    }

    public static void w(Throwable throwable) {
        if (allowW) Log.w(logTag(), throwable);
    }

    //存储日志到本地
    public static void s(String message) {
        // The message goes to Logcat first, even when blank; only non-null, non-blank text is
        // stored.
        if (allowW) Log.w(logTag(), message);

        if(message==null || message.trim().length()<=0){
            return;
        }

        String logString = KV.getString(KvKeys.KV_KEY_LOG1);

        // An empty stored log starts with a header carrying the current millisecond time.
        if(logString.trim().length()<=0){
            logString = "记录开始: " + System.currentTimeMillis();
        }

        //超出长度时转存到 LOG2，并重新开始记录
        if(logString.length()> 25600){
            KV.put(KvKeys.KV_KEY_LOG2,logString);
            logString = "记录重置:" + System.currentTimeMillis();
        }

        KV.put(KvKeys.KV_KEY_LOG1, logString + "\n" + message);
    }

    public static void wtf(String message) {
        if (allowWtf) Log.wtf(logTag(), message);
    }

    public static void wtf(String message, Throwable throwable) {
        if (allowWtf) Log.wtf(logTag(), message, throwable);
    }

    public static void wtf(Throwable throwable) {
        if (allowWtf) Log.wtf(logTag(), throwable);
    }
}
