/*
 * Single-method callback that runs some action through execute, with no arguments.
 */
package com.cyleto.security.security.callback;

public interface Action {

    void execute();
}
