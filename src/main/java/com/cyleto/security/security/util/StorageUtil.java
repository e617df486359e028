/*
 * Reports free and total bytes of the filesystem holding the data directory, each worked out as
 * block count times block size from StatFs.
 */
package com.cyleto.security.security.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
	public static long getAvailableStorageBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Both factors are cast to long before multiplying. Otherwise int overflow occurs: for
		// example, 1,000,000 blocks × 4096 bytes = 4,096,000,000 bytes, which is above the int
		// maximum.
		long bytesAvailable = (long) stat.getAvailableBlocks()
				* (long) stat.getBlockSize();
		return bytesAvailable;
	}

	public static long getTotalStorageBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesTotal = (long) stat.getBlockCount()
				* (long) stat.getBlockSize();
		return bytesTotal;
	}
}
