/*
 * Marker event with no fields. MascotManager posts it after each collapse.
 */
package com.eldedex.android.ui;

public class MascotCloseEvent {
}
