/*
 * A serializable, mutable group of JunkModel entries with display and selection flags and a
 * selected-size total. Its items list starts empty and is never null.
 */
package com.elravo.toollib.clean.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupModel implements Serializable {
    public String title;
    public boolean isExpand;
    public long selectedSize;
    public int type;
    public boolean isVisible;
    public boolean groupSelected;
    public List<JunkModel> items = new ArrayList<>();
}
