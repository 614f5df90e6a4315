/*
 * Decrypts bytes with AES using the UTF-8 bytes of a string as the raw key, and reports any
 * failure as a null result instead of throwing.
 */
package mobi.zendanix.sdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密工具类
 */
public class AES {

    /**
     * AES解密
     *
     * @param key  16字节密钥
     * @param data 密文
     * @return 明文，失败返回null
     */
    public static byte[] decrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // A key that does not encode to 16, 24 or 32 bytes makes init throw, so the caller
            // gets null.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
