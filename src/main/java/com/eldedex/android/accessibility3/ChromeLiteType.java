/*
 * Store that a Chrome lite window belongs to; it selects ChromeLiteDispatcher's handler.
 */
package com.eldedex.android.accessibility3;

enum ChromeLiteType {

	CHROME_LITE_FLIPKART, CHROME_LITE_PAYTM
}
