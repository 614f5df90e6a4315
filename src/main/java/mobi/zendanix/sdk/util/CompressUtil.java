/*
 * Gunzips a whole byte array in memory, returning null for null input or for any read error, such
 * as data that is not gzip.
 */
package mobi.zendanix.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 压缩工具类
 */
public class CompressUtil {

    /**
     * gzip解压
     *
     * @param data 压缩数据
     * @return 解压后的数据，失败返回null
     */
    public static byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // copyStream reads the gzip stream to its end; on an error the partly filled buffer is
            // dropped and null returned.
            IOUtil.copyStream(new GZIPInputStream(new ByteArrayInputStream(data)), out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }
}
