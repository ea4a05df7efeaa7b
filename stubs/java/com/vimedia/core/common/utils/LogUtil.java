// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.core.common.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
