/*
 * Three routing modes that ChromeEventHandler picks from activity class names.
 */
package com.eldedex.android.accessibility3;

public enum ChromeMode {
	CHROME_MERGE_ON,
	CHROME_MERGE_OFF,
	CHROME_LITE

}
