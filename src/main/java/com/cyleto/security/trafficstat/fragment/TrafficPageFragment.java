/*
 * Returns the fragment for a pager position, creating it on first request and reusing it
 * afterwards from a static map. Positions 0, 1 and 2 each get their own OneFragment; any other
 * position yields null, and nothing is cached for it.
 */
package com.cyleto.security.trafficstat.fragment;

import java.util.HashMap;
import java.util.Map;

public class TrafficPageFragment {
    // One cached fragment per page position
    private static Map<Integer, OneFragment> cache = new HashMap<Integer, OneFragment>();

    public static OneFragment getFragment(int position) {

        OneFragment fragment = cache.get(position);

        if (fragment == null) {
            if (position == 0) {
                fragment = new OneFragment();
            } else if (position == 1) {
                fragment = new OneFragment();
            } else if (position == 2) {
                fragment = new OneFragment();
            }
            if (fragment != null) {
                cache.put(position, fragment);
            }
        }

        return fragment;
    }
}
