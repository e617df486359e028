package com.example.trafficlib.stats2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * 读取系统属性和流量统计相关的Linux系统文件
 */
public class SystemPropertyReader {
    private static SystemPropertyReader instance;

    /**
     * Per-uid counters live in one directory per uid under this path.
     */
    private static final String UID_STAT_DIR = "/proc/uid_stat";

    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                if (instance == null) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

    private SystemPropertyReader() {
    }

    /**
     * Reads a system property through android.os.SystemProperties; returns null when it is unset or
     * cannot be read.
     */
    public String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.length() == 0 ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads the first line of a counter file as a number; a missing or unreadable file gives 0.
     */
    public long readLong(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Lists the uids that have counters under /proc/uid_stat. The previous array is reused when the
     * count is unchanged; an empty array means no uid can be read.
     */
    public int[] readUids(int[] uids) {
        String[] names = new File(UID_STAT_DIR).list();
        if (names == null) {
            return new int[0];
        }
        int[] found = new int[names.length];
        int count = 0;
        for (String name : names) {
            try {
                found[count] = Integer.parseInt(name);
                count++;
            } catch (NumberFormatException e) {
                // not a uid directory
            }
        }
        if (uids == null || uids.length != count) {
            uids = new int[count];
        }
        System.arraycopy(found, 0, uids, 0, count);
        return uids;
    }
}
