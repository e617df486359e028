/*
 * Prints "tag : message" lines to standard output while the static enabled flag is true.
 */
package com.example.trafficlib.stats2;

/**
 * 打印信息
 */

public class Logger {
    public static boolean enabled = true;

    public static void log(String tag, String log) {
        if (enabled) {
            System.out.println(tag + " : " + log);
        }
    }
}
