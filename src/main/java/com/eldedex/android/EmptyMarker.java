/*
 * Declares an empty final class with no fields or methods.
 */
package com.eldedex.android;

public final class EmptyMarker {
}
