/*
 * Event holding one flag, enabled, which defaults to true.
 */
package com.eldedex.android.ui;

public class MascotEnabledEvent {

	public boolean enabled = true;
}
