package com.example.trafficlib.usage.util;

import com.example.trafficlib.stats2.TrafficPrefs;

/**
 * The default-SharedPreferences helper of the library, under the name the usage classes call it
 * by; all members come from TrafficPrefs, so both names read and write the same keys.
 */
public class PreferenceHelper extends TrafficPrefs {
}
