// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.game;

import android.app.Activity;

public class VigameLoader {
    private static final VigameLoader INSTANCE = new VigameLoader();

    public static VigameLoader getInstance() {
        return INSTANCE;
    }

    /** Starts the app's launch activity. */
    public void launchGameActivity(Activity activity) {
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
    }
}
