// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class GameManager implements DefaultLifecycleObserver {
    private static final GameManager INSTANCE = new GameManager();
    private Activity activity;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Log.i("GameManager", "started for " + activity.getLocalClassName());
    }

    /** Whether the game takes keys. */
    public boolean isKey() {
        return true;
    }

    public void setKeyEnable(boolean enable, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> Log.i("GameManager", "keys enabled: " + enable), delayMs);
    }
}
