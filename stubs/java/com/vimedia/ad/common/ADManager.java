// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.ad.common;

import android.util.Log;

public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void openAD(String name, int width, int height, int x, int y) {
        Log.i("ADManager", "openAD " + name + " " + width + "x" + height + " at " + x + "," + y);
    }
}
