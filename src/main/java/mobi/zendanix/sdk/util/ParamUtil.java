/*
 * Checks that each value in alternating value/name arguments is non-null, and throws
 * IllegalArgumentException naming the first null value found.
 */
package mobi.zendanix.sdk.util;

/**
 * 参数验证类
 */
public class ParamUtil {

    /**
     * 输入参数是否为空
     *
     * @param params 参数列表：
     *               [param1, param1Name, param2, param2Name]
     */
    public static void checkIfNull(Object... params) throws IllegalArgumentException {
        if (params == null) {
            return;
        }
        // An odd count cannot form pairs and is rejected. A null array is accepted silently.
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("Params Error!");
        }

        for (int i = 0; i < params.length; i += 2) {
            Object obj = params[i];
            // For example, checkIfNull(ctx, "context", null, "url") throws with the message "url
            // Params Error!".
            String objName = String.valueOf(params[i + 1]);
            if (obj == null) {
                throw new IllegalArgumentException(String.format("%s Params Error!", objName));
            }
        }
    }

}
