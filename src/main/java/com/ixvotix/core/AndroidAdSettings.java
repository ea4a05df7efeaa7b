/*
 * Only declares native calls, so the library that ZActivity loads must supply them before any of
 * them is called.
 */
package com.ixvotix.core;

import java.util.Map;

/**
 * The engine's ad settings: the engine implements these methods.
 */
public class AndroidAdSettings
{
    public native Map<String, String> nativeGetTargetParameters();
    public native boolean nativeIsCoppaRestricted();
    public native boolean nativeIsLocationAllowed();
}
