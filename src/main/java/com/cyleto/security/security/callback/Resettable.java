/*
 * Single-method contract for objects that can be reset with no arguments.
 */
package com.cyleto.security.security.callback;

public interface Resettable {

    void reset();
}
