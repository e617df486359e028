/*
 * A serializable record for one junk entry: its type code, size, paths, names, checked state and
 * owning package. The icon is transient, so it is not serialized and is null after
 * deserialization.
 */
package com.elravo.toollib.clean.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class JunkModel implements Serializable {
    public static final int TYPE_TEMP_FILE = 0;
    public static final int TYPE_OBSOLETE_APK = 1;
    public static final int TYPE_APP_INNER_CACHE = 2;
    public static final int TYPE_AD_FILE = 4;
    /**
     * TYPE_LARGE_FILE and TYPE_APP_MEMORY have the same value, 3, so a type field of 3 cannot tell
     * them apart.
     */
    public static final int TYPE_LARGE_FILE = 3;
    public static final int TYPE_APP_MEMORY = 3;
    public static final int TYPE_RESIDUAL_FILE = 5;

    public int type;
    public long size;
    public String path;
    public String fileName;
    public String showName;
    public boolean check;
    public String packageName;
    public transient Drawable icon;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JunkModel that = (JunkModel) o;

        // Equality depends only on showName: two entries with the same display name are equal even
        // if their paths, sizes or types differ, and two null names are equal.
        return showName != null ? showName.equals(that.showName) : that.showName == null;

    }
}
