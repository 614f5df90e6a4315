/*
 * Wraps android.util.Log behind a shared static tag and an on/off switch, so d and e print only
 * while enable is true. Call enable(Context) once at startup: it sets the tag to the package name
 * and ties output to the app's debuggable flag. Before that call, output is on under the tag
 * "Logger".
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log工具类，用来输出日志信息<br>
 * 该工具类可以启用/禁用日志输出，也可以更换日志信息标签名称。
 *
 */
public class Logger {

    public static String tag = Logger.class.getSimpleName();
    public static boolean enable = true;

    /**
     * 初始化，根据debug来启用或关闭log输出
     */
    public static void enable(Context context) {
        Logger.tag = context.getPackageName();
        int flags = context.getApplicationInfo().flags;
        // Masks out every bit except the debuggable bit, so an app without that flag turns logging
        // off.
        flags &= ApplicationInfo.FLAG_DEBUGGABLE;
        enable = flags != 0;
    }

    /**
     * @param content 输出信息
     */
    public static void d(String content) {
        if (enable) {
            Log.d(tag, content);
        }
    }

    public static void e(String content) {
        if (enable) {
            Log.e(tag, content);
        }
    }

    /**
     * 输出异常堆栈信息
     *
     * @param ex 异常
     */
    public static void e(Exception ex) {
        if (enable) {
            Log.e(tag, "Exception Caught:" + ex.getMessage());
            // Logs only the innermost stack frame, not the full trace.
            StackTraceElement[] stackTraceArray = ex.getStackTrace();
            StackTraceElement stackTrace = stackTraceArray[0];
            Log.e(tag,
                    String.format("At File: %s, Class: %s, Method: %s, Line: %s",
                            stackTrace.getFileName(), stackTrace.getClassName(),
                            stackTrace.getMethodName(), stackTrace.getLineNumber()));
        }
    }
}
