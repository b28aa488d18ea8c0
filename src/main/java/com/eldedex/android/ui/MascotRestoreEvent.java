package com.eldedex.android.ui;

/**
 * Posted when the service hook stops, so the mascot can be brought back.
 */
public class MascotRestoreEvent {
}
