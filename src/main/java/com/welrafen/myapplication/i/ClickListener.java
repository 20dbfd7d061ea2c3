/*
 * Argument-free callback for a single click action.
 */
package com.welrafen.myapplication.i;

public interface ClickListener {
    void onClick();
}
