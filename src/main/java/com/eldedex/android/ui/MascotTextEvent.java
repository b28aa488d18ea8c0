/*
 * Carries a notification text, set once by the constructor.
 */
package com.eldedex.android.ui;

public class MascotTextEvent {
	public MascotTextEvent(String notifyText) {

		text = notifyText;
	}

	public String text;
}
