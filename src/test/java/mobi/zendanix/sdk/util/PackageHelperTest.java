/*
 * Builds a fake APK whose tail carries an encrypted channel block, points the package's sourceDir
 * at it, and checks what PackageHelper.getPackageInfo reads back. The block is built in the order
 * the reader must undo: length-prefixed fields, then gzip, then AES with the same key, then the
 * result is appended after plain zip bytes, followed by its length and a check int. A wrong check
 * int must make the reader return null.
 */
package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PackageHelper测试
 */
@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These values are read back in order under the eight keys in the first test; the empty string
     * covers a zero-length field.
     */
    private static final String[] VALUES = {"p1", "c2", "a", "b", "", "d", "extra.pkg", "1024"};

    /** 生成带渠道信息尾部的APK并读取，goodCheck为false时尾部校验值不是L*910 */
    private Map<String, String> readApk(boolean goodCheck) throws Exception {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        DataOutputStream fieldsOut = new DataOutputStream(fields);
        for (String value : VALUES) {
            // Each field is a 2-byte big-endian length followed by its bytes; writeBytes keeps
            // only the low byte of each char, so values must be ASCII.
            fieldsOut.writeShort(value.length());
            fieldsOut.writeBytes(value);
        }
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream gzipOut = new GZIPOutputStream(gzip)) {
            gzipOut.write(fields.toByteArray());
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"));
        byte[] block = cipher.doFinal(gzip.toByteArray());

        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        DataOutputStream apkOut = new DataOutputStream(apk);
        apkOut.writeBytes("PK zip content");
        apkOut.write(block);
        apkOut.writeInt(block.length);
        // The check int must equal the block length times 910; a 48-byte block needs 43680, and
        // adding 1 breaks the match.
        apkOut.writeInt(goodCheck ? block.length * 910 : block.length * 910 + 1);
        File file = tmp.newFile();
        IOUtil.writeFile(file, apk.toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        // getPackageInfo locates the file through sourceDir, so it must be replaced before the
        // call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = file.getPath();
        return PackageHelper.getPackageInfo(app);
    }

    @Test
    public void readsChannelBlockFromTrailer() throws Exception {
        Map<String, String> info = readApk(true);
        String[] keys = {"PACKAGE_ID", "CHANNEL_ID", "CHANNEL_PARAM1", "CHANNEL_PARAM2",
                "CHANNEL_PARAM3", "CHANNEL_PARAM4", "EXTRA_PACKAGE", "EXTRA_PACKAGE_SIZE"};
        assertEquals(keys.length, info.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(VALUES[i], info.get(keys[i]));
        }
    }

    @Test
    public void badTrailerCheckGivesNull() throws Exception {
        assertNull(readApk(false));
    }
}
