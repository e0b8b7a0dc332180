/*
 * One process-wide selection index, shared statically, starting at -1.
 */
package com.norsato.android.paths;

public class SelectionState {
    public static int selectedIndex = -1;
}
