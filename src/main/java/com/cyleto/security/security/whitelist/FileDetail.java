/*
 * Mutable bean describing a file by path, name, numeric id and size; every field stays null or
 * zero until its setter runs.
 */
package com.cyleto.security.security.whitelist;

public class FileDetail {
    private String path;
    private String name;
    private int id;
    private long size;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
