/*
 * Marker event that expand posts before the panel opens.
 */
package com.eldedex.android.ui;

public class MascotOpenEvent {
}
