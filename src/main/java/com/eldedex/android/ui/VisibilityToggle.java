/*
 * Shows or hides the view held in its package-private field; both calls do nothing until that
 * field is set.
 */
package com.eldedex.android.ui;

import android.view.View;
import android.view.ViewGroup;

public class VisibilityToggle {
    ViewGroup view;
    private String tag = getClass().getSimpleName();

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
