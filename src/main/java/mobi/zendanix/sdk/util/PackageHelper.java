/*
 * Reads metadata stored at the tail of the app's own installed package file. The file ends with a
 * data block, then a 4-byte big-endian length, then a 4-byte check value. When the check equals
 * the length times 910, the block is decrypted with AES, decompressed, and split into
 * length-prefixed strings stored under fixed key names. A missing context or file, a check
 * mismatch, or a caught exception returns null.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * App 安装包辅助操作类
 *
 */
public class PackageHelper {

	/**
	 * 获取包信息
	 */
	public static Map<String, String> getPackageInfo(Context context) {

		Map<String, String> packageInfoMap = null;

		if (context == null) {
			return packageInfoMap;
		}

		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			return packageInfoMap;
		}

		RandomAccessFile rFile = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if (appInfo != null) {
				String path = appInfo.sourceDir;
				File file = new File(path);
				if (!file.isFile()) {
					return packageInfoMap;
				}

				// 打开一个随机访问文件流，按只读方式
				rFile = new RandomAccessFile(file, "r");
				long fLen = file.length();
				// 倒数第二个4字节应该是填入包信息的字节长度
				byte[] len = new byte[4];
				// Layout from the end of the file is [data][length: 4 bytes][check: 4 bytes], so
				// the length starts at fLen - 8.
				rFile.seek(fLen - 8);
				rFile.read(len, 0, 4);
				int[] uLen = toUnsignedInts(len);
				// The bytes combine big-endian: 00 00 01 2C gives 300.
				int contentLen = (uLen[0] << 24) | (uLen[1] << 16) | (uLen[2] << 8) | uLen[3];

				// 最后4字节应该是填入包信息的字节长度的910倍
				byte[] crcLen = new byte[4];
				rFile.seek(fLen - 4);
				rFile.read(crcLen, 0, 4);
				int[] uCrcLen = toUnsignedInts(crcLen);
				int contentCrcLen = (uCrcLen[0] << 24) | (uCrcLen[1] << 16) | (uCrcLen[2] << 8)
						| uCrcLen[3];

				// 如果校验长度正确，就读包信息
				if (contentCrcLen == contentLen * 910) {
					byte[] toRead = new byte[contentLen];
					// The block ends just before the 8-byte trailer. In a 1000000-byte file with
					// length 300, it spans offsets 999692 to 999991.
					rFile.seek(fLen - contentLen - 8);
					rFile.read(toRead, 0, contentLen);
					byte[] packageInfo = CompressUtil.decompress(AES.decrypt(
							"YOUR_AES_KEY_16B", toRead));

					if (packageInfo != null) {
						packageInfoMap = new HashMap<String, String>();
						String[] keys = new String[] { "PACKAGE_ID", "CHANNEL_ID", "CHANNEL_PARAM1",
								"CHANNEL_PARAM2", "CHANNEL_PARAM3", "CHANNEL_PARAM4",
								"EXTRA_PACKAGE", "EXTRA_PACKAGE_SIZE" };
						// Each entry is a 2-byte big-endian length followed by that many bytes,
						// decoded with the platform default charset. Entries fill keys in order,
						// and the loop stops after the last key or at the end of the data.
						int pos = 0;
						for (int i = 0; i < keys.length && pos < packageInfo.length; i++) {
							int sub = packageInfo[pos];
							// Converts the signed byte to 0..255 before shifting. For example, -1
							// becomes 255, so a prefix of FF 01 gives a length of 65281.
							sub = sub < 0 ? sub + 256 : sub;
							int size = sub << 8;
							pos++;

							sub = packageInfo[pos];
							sub = sub < 0 ? sub + 256 : sub;
							size |= sub;
							pos++;
							if (size < 0) {
								break;
							}
							byte[] subPackageInfo = new byte[size];
							System.arraycopy(packageInfo, pos, subPackageInfo, 0, size);
							pos += size;
							packageInfoMap.put(keys[i], new String(subPackageInfo));
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			packageInfoMap = null;

		} finally {
			if (rFile != null) {
				try {
					rFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return packageInfoMap;
	}

	/**
	 * byte数组转int数组，维持byte数组中的real value
	 *
	 * @param data
	 *            欲转换的byte数组
	 * @return int数组
	 */
	private static int[] toUnsignedInts(byte[] data) {
		if (data == null) {
			return null;
		}
		int[] newData = new int[data.length];
		for (int i = 0; i < data.length; ++i) {
			// Adds 256 to negative bytes so each value keeps its unsigned 0..255 meaning, which
			// the shifts in getPackageInfo rely on to avoid sign extension.
			newData[i] = data[i];
			if (newData[i] < 0) {
				newData[i] += 256;
			}
		}
		return newData;
	}
}
