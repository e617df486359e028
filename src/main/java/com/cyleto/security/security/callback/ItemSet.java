/*
 * Read-only view of a collection of items: the full set and a membership test.
 */
package com.cyleto.security.security.callback;

import java.util.Set;

public interface ItemSet<T> {

    Set<T> getItems();

    boolean containsItem(T item);

}
