/*
 * Estimates overall CPU load by reading the aggregate line of /proc/stat twice, 360 ms apart. It
 * divides the growth in busy ticks by the growth in busy plus idle ticks, and it blocks the
 * calling thread for that interval.
 */
package com.cyleto.security.security.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuUsage {

    public static float getCpuUsage(){
        float cpuTemp = 0;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            String[] toks = load.split(" +");

            // Index 4 is the idle field because split(" +") leaves the "cpu" label at 0 and the
            // first counter at 1, and fields 1 to 3 and 5 to 8 are summed as busy time.
            long idle1 = Long.parseLong(toks[4]);
            long cpu1 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[5]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try {
                Thread.sleep(360);
            } catch (Exception e) {
            }

            // Seeking back to offset 0 and reading again yields fresh counters, because the kernel
            // regenerates the file on each read.
            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" +");

            long idle2 = Long.parseLong(toks[4]);
            long cpu2 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[5]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Example: busy grows by 90 and idle by 270, giving 90 / 360 = 0.25. The result is a
            // fraction from 0 to 1, and it stays 0 when an IOException occurs.
            cpuTemp = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return cpuTemp;
    }

}
