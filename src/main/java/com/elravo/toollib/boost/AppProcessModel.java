/*
 * Plain holder for one running app: icon, package name, memory in bytes and pid.
 */
package com.elravo.toollib.boost;

import android.graphics.drawable.Drawable;

public class AppProcessModel {
    public Drawable icon;
    public String packageName;
    public long size;
    public int pid;
}
