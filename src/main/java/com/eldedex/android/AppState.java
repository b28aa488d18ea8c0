/*
 * Holds process-wide runtime values in one lazily created AppState that callers reach through
 * getInstance, then read or set through public fields or accessors. Nothing here is persisted, so
 * every value resets when the process restarts.
 */
package com.eldedex.android;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

public class AppState {
    /**
     * Static, so setEnabled and isEnabled read and write one value shared by every instance.
     */
    public static boolean enabled = false;

    public boolean toggled = false;
    public boolean marked = false;
    public String[] items = null;
    public boolean overlayDisabled = false;
    private String campaign = "";
    public List<String> entries = new ArrayList<>();
    public long delay = 0;
    public boolean checked = false;
    public boolean latched = false;

    public static AppState instance = null;
    /**
     * Kept in memory only.
     */
    public SecretKey secretKey;

    public static AppState getInstance() {
        if(instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getCampaign() {
        return campaign;
    }
    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(String commaSepList) {
        // Splits on commas: "a,b,c" gives three items. A null argument throws a
        // NullPointerException, and String.split drops trailing empty strings, so "a,b," gives
        // two.
        this.items = commaSepList.split(",");
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setLatched(boolean latched) {
        this.latched = latched;
    }

    public boolean isChecked() {
        return checked;
    }

    public String[] getItems() {
        return items;
    }

    public List<String> getEntries() {
        return entries;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isLatched() {
        return latched;
    }

    /**
     * While set, the coupon and Uber handlers only hide the overlay.
     */
    public boolean isOverlayDisabled() {
        return overlayDisabled;
    }

    /**
     * While set (setMarked), the cab handlers only hide the overlay.
     */
    public boolean isOverlaySuppressed() {
        // Reports the marked field, the one set by setMarked.
        return marked;
    }
}
