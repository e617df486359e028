/*
 * Generic factory that builds an instance of T from a data string.
 */
package com.cyleto.security.security.callback;

public interface Factory<T> {

    T create(String data);
}
