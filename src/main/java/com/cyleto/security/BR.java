package com.cyleto.security;

/**
 * Ids of the data binding variables (what the data binding compiler generates as BR): 0 stands
 * for every property, clickListener is the one variable of activity_deep_clean_list.
 */
public class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
}
