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

}
