/*
 * Pairs a category name with a list of AppEntry items; setItems keeps the given list itself rather
 * than a copy.
 */
package com.cyleto.security.security.whitelist;

import java.util.List;

public class ThreatCategory {
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    String name;
    public List<AppEntry> getItems() { return items; }
    public void setItems(List<AppEntry> items) { this.items = items; }
    List<AppEntry> items;
}
