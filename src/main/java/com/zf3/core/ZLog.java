/*
 * Thin wrappers that pass the caller's tag and message to android.util.Log at debug, warning and
 * error levels.
 */
package com.zf3.core;

import android.util.Log;

public class ZLog
{
    public static void taggedDebug( String tag, String message) {Log.d( tag, message);}
    public static void taggedWarn( String tag, String message) {Log.w( tag, message);}
    public static void taggedError( String tag, String message) {Log.e( tag, message);}
}
