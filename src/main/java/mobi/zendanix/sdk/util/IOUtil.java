/*
 * Static helpers for whole-file byte reads and writes, stream and file copying, recursive
 * directory copy and delete, and quiet closing. Most methods catch IOException themselves, print
 * the stack trace, and report failure through a return value (-1, null or false) or not at all.
 * copyStream is the exception: it passes errors to the caller. copyDir calls copyFile for each
 * regular file, and deleteDir calls itself for subdirectories.
 */
package mobi.zendanix.sdk.util;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * IO操作工具类
 */
public class IOUtil {

    /**
     * Chunk size for copyStream's read loop, which reads at most 4096 bytes per pass.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * 将byte数组写入文件
     *
     * @return 成功返回0，失败返回-1
     */
    public static int writeFile(File file, byte[] content) {
        // A null file or null content returns -1 without touching the file system.
        if (file == null || content == null) {
            return -1;
        }

        int rst = 0;

        FileOutputStream fos = null;
        try {
            // FileOutputStream(file) truncates an existing file, so the new content replaces the
            // old content instead of being appended to it.
            fos = new FileOutputStream(file);
            fos.write(content, 0, content.length);
        } catch (IOException e) {
            e.printStackTrace();
            // Only a failed open or write sets -1. A failure in close below is printed, but the
            // method still returns 0.
            rst = -1;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rst;
    }


    /**
     * 读取文件内容
     *
     * @return byte[]
     */
    public static byte[] readFile(File file) {
        if (file == null) {
            return null;
        }
        byte[] bytes = null;
        // The length is narrowed to int. File.length gives 0 for a missing file, so an empty or
        // absent file returns null, not an empty array.
        int fileSize = (int) file.length();
        if (fileSize > 0) {
            bytes = new byte[fileSize];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.read(bytes, 0, fileSize);
            } catch (IOException e) {
                e.printStackTrace();
                // After any IOException the partly filled buffer is dropped, so the caller sees
                // null.
                bytes = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * 拷贝输入流至输出流
     *
     * @param in  输入流
     * @param out 输出流
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        if (in == null || out == null) {
            return;
        }

        BufferedInputStream bIn = null;
        try {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            bIn = new BufferedInputStream(in);
            // Each pass writes exactly the count returned by read. A count of -1 marks the end of
            // the stream and ends the loop.
            int len = bIn.read(buffer);
            while (len != -1) {
                out.write(buffer, 0, len);
                len = bIn.read(buffer);
            }

        } catch (Exception e) {
            throw e;

        } finally {
            // Both streams are closed whether the copy succeeded or failed, so the caller must not
            // use in or out afterwards. Closing the BufferedInputStream also closes in.
            if (bIn != null) {
                bIn.close();
            }

            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 删除文件
     *
     * @param file 欲删除的文件
     * @return 删除操作是否成功
     */
    public static boolean deleteFile(File file) {
        // Returns false in three cases: the file is null, the file is missing, or delete itself
        // fails. Callers cannot tell these cases apart.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * @param file 欲删除的文件
     * @return 删除操作是否成功
     */
    public static boolean deleteFile(String file) {
        // A null path makes the File constructor throw NullPointerException; it is not turned into
        // false.
        return deleteFile(new File(file));
    }

    /**
     * 拷贝文件
     */
    public static void copyFile(File src, File dest) {

        if (src == null || dest == null) {
            return;
        }

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // Missing parent directories are created first so that the output stream can be
            // opened.
            File parentFile = dest.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            if (dest.exists()) {
                dest.delete();
            }

            outStream = new FileOutputStream(dest);
            FileChannel outChannel = outStream.getChannel();
            inStream = new FileInputStream(src);// 原文件的输入流
            FileChannel inChannel = inStream.getChannel();//原文件的输入流通道
            // Transfers src.length() bytes from the start of the source into the destination at
            // position 0. For example, a 10240-byte source copies bytes 0 to 10239.
            outChannel.transferFrom(inChannel, 0, src.length());// 将输入流的通道，映射到输出流中
        } catch (IOException e) {
            // Errors are only printed, so the caller gets no signal that the copy failed.
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拷贝目录
     */
    public static void copyDir(File srcDir, File destDir) {
        // Filters out the . and .. names. listFiles returns null when srcDir is not a readable
        // directory, and that ends the copy.
        File[] srcFileArray = srcDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !(".".equals(name) || "..".equals(name));
            }
        });
        if (srcFileArray == null) {
            return;
        }

        // Copies into a subfolder named after srcDir, so copying /a/photos into /b yields
        // /b/photos. Nested folders recurse with targetDir as their destination, so /a/photos/x
        // lands in /b/photos/x.
        File targetDir = new File(destDir, srcDir.getName());

        for (File file : srcFileArray) {
            if (file.isDirectory()) {
                copyDir(file, targetDir);
            } else {
                File destFile = new File(targetDir, file.getName());
                // Folders are created only through copyFile's parent-directory step, so empty
                // source subfolders are not recreated.
                copyFile(file, destFile);
            }
        }
    }


    /**
     * 递归删除文件夹
     *
     * @param dir 欲删除的文件目录
     */
    public static void deleteDir(File dir) {
        // Skips null and the . and .. names.
        if (dir != null && !dir.getName().equals(".") && !dir.getName().equals("..")) {
            if (dir.isDirectory()) {
                // Children are removed first, files directly and folders by recursion, because
                // delete fails on a non-empty directory.
                File[] fileList = dir.listFiles();
                if (fileList != null) {
                    for (File file : fileList) {
                        if (file.isDirectory()) {
                            deleteDir(file);
                        } else {
                            file.delete();
                        }
                    }
                }
            }
            // Also runs for plain files, so passing a file deletes just that file. The result of
            // each delete is ignored.
            dir.delete();
        }
    }

    /**
     * 创建文件夹
     */
    public static File createDir(File parent, String dirName) {
        File file = new File(parent, dirName);
        // mkdirs also creates missing parents. Its result is ignored, and the File is returned
        // whether or not the folder now exists.
        file.mkdirs();
        return file;
    }

    /**
     * Closes any Closeable. Null is ignored, and an IOException is printed instead of passed on.
     */
    public static void close(Closeable obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
