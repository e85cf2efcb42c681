/*
 * Holds the view id that MainActivity looks up through its view cache and casts to DrawerLayout.
 */
package com.garvavia.ramadanapp;

public final class ViewIds {
    public static final int DRAWER_LAYOUT_ID = 2131361970;
}
