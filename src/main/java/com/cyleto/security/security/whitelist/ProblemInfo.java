package com.cyleto.security.security.whitelist;

import android.graphics.drawable.Drawable;

/**
 * One row of a problem's detail: an icon and two texts.
 */
public class ProblemInfo {
    public Drawable icon;
    public String title;
    public String description;
}
