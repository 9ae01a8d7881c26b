/*
 * Wraps one private SharedPreferences file in a lazily created, process-wide singleton. Every read
 * and write goes through that one preferences object.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's choices that outlive a launch, such as the protocol consent.
 */
public class SharedInfoService {
    private static SharedInfoService instance;
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        // The application context keeps the singleton from holding an activity. Any context passed
        // to later getInstance calls is ignored.
        preferences = context.getApplicationContext().getSharedPreferences("shared_info", Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedInfoService(context);
        }
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        // False until consent has been saved once.
        return preferences.getBoolean("isAgreeProtocol", false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        // apply changes the in-memory value at once and writes to disk later, so a read right
        // after this one already sees the new value.
        preferences.edit().putBoolean("isAgreeProtocol", agree).apply();
    }
}
