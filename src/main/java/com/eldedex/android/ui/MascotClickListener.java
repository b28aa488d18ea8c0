/*
 * Toggles the mascot panel on each tap of the mascot icon. It clears the UI service's lock flag
 * first, then keeps expanded in step with the collapse or expand it calls.
 */
package com.eldedex.android.ui;

import android.view.View;

class MascotClickListener implements View.OnClickListener {
    final MascotManager mascot;

    MascotClickListener(MascotManager mascot) {
        this.mascot = mascot;
    }

    @Override
    public void onClick(View v) {
        mascot.clearServiceFlag();


            if (mascot.expanded) {
                mascot.collapse();
                mascot.expanded = false;
            } else {
                mascot.expand();
                mascot.expanded = true;
            }


    }
}
