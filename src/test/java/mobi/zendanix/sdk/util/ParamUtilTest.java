/*
 * Checks that ParamUtil.checkIfNull takes value and name pairs and throws IllegalArgumentException
 * on bad input.
 */
package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * ParamUtil测试
 */
public class ParamUtilTest {

    @Test
    public void checkIfNullNamesFirstNullAndRejectsOddCount() {
        ParamUtil.checkIfNull("a", "first", 1, "second");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ParamUtil.checkIfNull("a", "first", null, "second", null, "third"));
        // Only the first null value's name appears in the message, though a later one is null too.
        assertEquals("second Params Error!", e.getMessage());
        e = assertThrows(IllegalArgumentException.class,
                () -> ParamUtil.checkIfNull("a", "first", "b"));
        // An odd argument count cannot form pairs and gets the generic message.
        assertEquals("Params Error!", e.getMessage());
    }
}
