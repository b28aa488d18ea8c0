/*
 * Carries the popup view's tag. MascotManager posts it when the panel expands.
 */
package com.eldedex.android.ui;

public class MascotTagEvent {
	public String tag;

	public MascotTagEvent(String tag) {

		this.tag = tag;
	}
}
