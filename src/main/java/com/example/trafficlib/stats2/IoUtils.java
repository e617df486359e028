package com.example.trafficlib.stats2;

import java.io.Closeable;

/**
 * 关闭流、游标等资源的工具
 */
public class IoUtils {

    /**
     * Closes the resource if it is not null; errors while closing are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
