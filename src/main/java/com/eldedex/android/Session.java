/*
 * Keeps the current user id in memory in one lazily created Session; getInstance ignores its
 * Context, and peekInstance returns null until getInstance has run.
 */
package com.eldedex.android;

import android.content.Context;

public class Session {

    String userId;
    private static Session instance;

    public static Session getInstance(Context context) {
        if(instance==null)
            instance = new Session();
        return instance;
    }

    public static Session peekInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
