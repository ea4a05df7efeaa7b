// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.core.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MMKVUtils {
    private static final Map<String, Long> VALUES = new HashMap<>();

    public static void putLong(String key, long value) {
        VALUES.put(key, value);
        Log.i("MMKVUtils", "putLong " + key + "=" + value);
    }
}
