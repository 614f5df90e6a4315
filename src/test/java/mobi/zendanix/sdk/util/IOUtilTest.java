/*
 * Exercises the IOUtil file helpers inside a JUnit temporary folder. It checks that a write and a
 * read give back the same bytes, and that failures come back as -1 or null rather than exceptions.
 * It also checks that copyStream copies and then closes both streams, that copyFile and copyDir
 * create missing parents and replace or nest content, and how the delete, createDir and close
 * helpers handle present, absent and failing inputs.
 */
package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IOUtil测试
 */
@RunWith(RobolectricTestRunner.class)
public class IOUtilTest {

    /**
     * The rule creates a fresh folder for each test and deletes it afterward, so files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] DATA = "hello".getBytes();

    @Test
    public void writeThenReadGivesSameBytes() throws IOException {
        File file = tmp.newFile();
        // writeFile returns 0 on success; the failure cases below expect -1.
        assertEquals(0, IOUtil.writeFile(file, DATA));
        assertArrayEquals(DATA, IOUtil.readFile(file));
    }

    @Test
    public void writeAndReadFailures() throws IOException {
        assertEquals(-1, IOUtil.writeFile(null, DATA));
        assertEquals(-1, IOUtil.writeFile(tmp.newFile(), null));
        // The folder itself is passed as the target, and writing to a directory must fail.
        assertEquals(-1, IOUtil.writeFile(tmp.getRoot(), DATA));
        assertNull(IOUtil.readFile(null));
        assertNull(IOUtil.readFile(new File(tmp.getRoot(), "missing")));
        // An existing but empty file reads as null, not as an empty array.
        assertNull(IOUtil.readFile(tmp.newFile()));
    }

    @Test
    public void copyStreamCopiesAndClosesBoth() throws IOException {
        // The overridden close methods set these flags, since closing byte-array streams has no
        // other effect that can be observed.
        final boolean[] closed = new boolean[2];
        ByteArrayInputStream in = new ByteArrayInputStream(DATA) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[1] = true;
            }
        };
        IOUtil.copyStream(in, out);
        assertArrayEquals(DATA, out.toByteArray());
        assertTrue(closed[0] && closed[1]);
    }

    @Test
    public void copyFileMakesParentsAndReplacesDestination() throws IOException {
        File src = tmp.newFile();
        IOUtil.writeFile(src, DATA);
        File dest = new File(tmp.getRoot(), "a/b/dest");
        IOUtil.copyFile(src, dest);
        assertArrayEquals(DATA, IOUtil.readFile(dest));

        // The longer content is written first so the second copy proves the destination is
        // truncated, not just overwritten in its first five bytes.
        IOUtil.writeFile(dest, "a longer old file".getBytes());
        IOUtil.copyFile(src, dest);
        assertArrayEquals(DATA, IOUtil.readFile(dest));
    }

    @Test
    public void copyDirCopiesTreeUnderSourceName() throws IOException {
        File src = tmp.newFolder("res");
        File sub = IOUtil.createDir(src, "sub");
        IOUtil.writeFile(new File(sub, "f"), DATA);
        File dest = tmp.newFolder("out");
        IOUtil.copyDir(src, dest);
        // copyDir nests the source folder by its own name, so res ends up at out/res.
        assertArrayEquals(DATA, IOUtil.readFile(new File(dest, "res/sub/f")));
    }

    @Test
    public void deleteCreateAndClose() throws IOException {
        File file = tmp.newFile();
        assertTrue(IOUtil.deleteFile(file));
        // The second delete returns false because the file is already gone.
        assertFalse(IOUtil.deleteFile(file));
        assertTrue(IOUtil.deleteFile(tmp.newFile().getPath()));

        File dir = IOUtil.createDir(tmp.getRoot(), "x/y");
        assertTrue(dir.isDirectory());
        IOUtil.writeFile(new File(dir, "f"), DATA);
        File top = new File(tmp.getRoot(), "x");
        // The directory still holds a file, so only a recursive delete removes it.
        IOUtil.deleteDir(top);
        assertFalse(top.exists());

        IOUtil.close(null);
        // close must swallow this IOException; the test fails if it escapes.
        IOUtil.close(() -> {
            throw new IOException("quiet");
        });
    }
}
