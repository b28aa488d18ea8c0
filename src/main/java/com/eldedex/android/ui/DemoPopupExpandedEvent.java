package com.eldedex.android.ui;

/**
 * Asks the mascot to expand from the live demo popup.
 */
public class DemoPopupExpandedEvent {
}
