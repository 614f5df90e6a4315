/*
 * Checks, with Robolectric's ShadowLog capturing output, that Logger writes under the app's
 * package name as its tag only when the application is flagged debuggable. Each test sets or
 * clears FLAG_DEBUGGABLE before calling enable, then makes the same three logging calls.
 */
package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * Logger测试
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void debuggableAppLogsUnderPackageName() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.enable(app);
        Logger.d("debug");
        Logger.e("error");
        Logger.e(new IllegalStateException("boom"));

        List<LogItem> logs = ShadowLog.getLogsForTag(app.getPackageName());
        // Logging an exception adds two entries: one with the message after "Exception Caught:",
        // and one naming the calling class and method.
        assertEquals(4, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("debug", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("error", logs.get(1).msg);
        assertEquals("Exception Caught:boom", logs.get(2).msg);
        assertTrue(logs.get(3).msg, logs.get(3).msg.contains(
                "Class: " + LoggerTest.class.getName() + ", Method: debuggableAppLogsUnderPackageName"));
    }

    @Test
    public void appNotDebuggableStaysSilent() {
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.enable(app);
        Logger.d("debug");
        Logger.e("error");
        Logger.e(new IllegalStateException("boom"));
        // With the flag cleared, all three calls together must leave no entry under the package
        // tag.
        assertTrue(ShadowLog.getLogsForTag(app.getPackageName()).isEmpty());
    }
}
