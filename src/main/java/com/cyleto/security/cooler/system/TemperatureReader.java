package com.cyleto.security.cooler.system;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Reads the CPU temperature from the kernel's thermal zones. A zone whose type names the CPU is
 * preferred, otherwise the first zone with a plausible value is taken; with no readable zone the
 * reading is 0.
 */
public class TemperatureReader {

    /**
     * The directory holding the thermal_zoneN folders, each with a "type" and a "temp" file.
     */
    public static File thermalDir = new File("/sys/class/thermal");

    public interface Callback {
        void onRead(Reading reading);
    }

    public static class Reading {
        private final double temperature;

        public Reading(double temperature) {
            this.temperature = temperature;
        }

        /**
         * Degrees Celsius.
         */
        public double getTemperature() {
            return temperature;
        }
    }

    /**
     * Reads the zones on a background thread and hands the reading to the callback on the main
     * thread.
     */
    public static void read(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Reading reading = readZones();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRead(reading);
                    }
                });
            }
        }, "TemperatureReader").start();
    }

    private static Reading readZones() {
        Double fallback = null;
        File[] zones = thermalDir.listFiles();
        if (zones != null) {
            Arrays.sort(zones, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Integer.compare(zoneNumber(a), zoneNumber(b));
                }
            });
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                Double celsius = toCelsius(readNumber(new File(zone, "temp")));
                if (celsius == null) {
                    continue;
                }
                if (isCpuZone(zone)) {
                    fallback = celsius;
                    break;
                }
                if (fallback == null) {
                    fallback = celsius;
                }
            }
        }
        return new Reading(fallback == null ? 0 : fallback);
    }

    private static boolean isCpuZone(File zone) {
        File typeFile = new File(zone, "type");
        if (!typeFile.isFile()) {
            return false;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(typeFile));
            String type = reader.readLine();
            reader.close();
            type = type == null ? "" : type.toLowerCase(Locale.US);
            return type.contains("cpu") || type.contains("tsens");
        } catch (Exception e) {
            return false;
        }
    }

    private static Double readNumber(File file) {
        try {
            return FileDoubleReader.readDouble(file.getPath());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Zones report millidegrees (42000), tenths (420) or whole degrees (42); values outside 0 to 150
     * degrees after scaling are taken as unusable.
     */
    private static Double toCelsius(Double raw) {
        if (raw == null) {
            return null;
        }
        double value = raw;
        if (value > 1000) {
            value = value / 1000;
        } else if (value > 150) {
            value = value / 10;
        }
        return value > 0 && value <= 150 ? value : null;
    }

    private static int zoneNumber(File zone) {
        try {
            return Integer.parseInt(zone.getName().substring("thermal_zone".length()));
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
