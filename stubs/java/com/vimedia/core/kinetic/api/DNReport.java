// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.core.kinetic.api;

import android.util.Log;

public class DNReport {
    public static void reportEvent(String event) {
        Log.i("DNReport", "reportEvent " + event);
    }
}
