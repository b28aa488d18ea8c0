/*
 * Bus event posted when the mascot hides. setDemoState posts it with immediate set to true.
 */
package com.eldedex.android.ui;

public class MascotCollapseEvent {
    public boolean immediate = false;
}
