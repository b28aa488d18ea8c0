// Stand-in for Google Play Services' com.google.android.gms.location.places.AutocompleteFilter
// (not served by any registry): place-type restriction of an autocomplete query; the app passes
// none.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
