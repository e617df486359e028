package com.cyleto.security.battery.model;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping these fields breaks previously serialized instances.
 */
public class AppInfo implements Serializable {
    public String appName;
    public int pid;
    public int uid;
    public float memoryMb;
    /**
     * Screen position and text size of the caller's count text, where DeepCleanListActivity's
     * count flies in from.
     */
    public float x;
    public float y;
    public float textSize;

}
