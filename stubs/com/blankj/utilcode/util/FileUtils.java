// Stand-in for com.blankj.utilcode.util.FileUtils (AndroidUtilCode 1.9.0, not served): file name of a path.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static String getFileName(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) return filePath;
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }
}
