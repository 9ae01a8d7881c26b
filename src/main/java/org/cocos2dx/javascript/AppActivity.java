// The game's main screen. The Cocos engine that fills it is not rebuilt here: a plain screen
// stands in for it.
package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * ActivityName is static and shared by every instance; pausing SplashActivity writes its class
 * name into it.
 */
public class AppActivity extends Activity {
    /** The name of the last screen that left the foreground. */
    public static String ActivityName;
}
