/*
 * Body and header of a panel; ViewCache empties getLayout() on eviction.
 */
package com.eldedex.android.ui;

import android.view.ViewGroup;

public interface ViewPage {
    public ViewGroup getLayout();
    public ViewGroup getHeader();
}
