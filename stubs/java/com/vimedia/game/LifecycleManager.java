// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleManager {
    private static final String TAG = "LifecycleManager";
    private final LifecycleRegistry registry;

    public LifecycleManager(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onCreate(Bundle bundle, Activity activity) { registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE); }
    public void onStart() { registry.handleLifecycleEvent(Lifecycle.Event.ON_START); }
    public void onResume(Activity activity) { registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME); }
    public void onPause(Activity activity) { registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE); }
    public void onStop() { registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP); }
    public void onDestroy() { registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY); }

    public void onNewIntent(Activity activity, Intent intent) { Log.i(TAG, "onNewIntent " + intent.getAction()); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
    public void onWindowFocusChanged(boolean hasFocus) { Log.i(TAG, "onWindowFocusChanged " + hasFocus); }
    public void onBackPressed() { Log.i(TAG, "onBackPressed"); }
}
