/*
 * Mutable holder for an icon, title and detail text, and a highlight flag.
 */
package com.cyleto.security.security.whitelist;

import android.graphics.drawable.Drawable;

public class DisplayItem {
    public Drawable icon;
    public String title;
    public String detail;
    public boolean highlighted;
}
