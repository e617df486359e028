/*
 * Single-method contract for objects whose reload is triggered with no arguments.
 */
package com.cyleto.security.security.callback;

public interface Reloadable {

    void reload();
}
