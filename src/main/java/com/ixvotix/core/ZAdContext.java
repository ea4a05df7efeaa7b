/*
 * Gives the ad layer one shared context, registered in the ServiceLocator by initialize(), that
 * holds an event bus, a two-thread scheduler and the advertising id, and answers device and app
 * queries from the global Android context or the current activity. Building the instance wipes the
 * ads_cache directory under the app files dir, so files from earlier launches are gone before ads
 * run. Target parameters, COPPA and location consent come from AndroidAdSettings, with fixed
 * fallbacks when that service is not registered yet. getTargetParametersOnGlThread runs that
 * lookup on the game thread and blocks its caller for up to three seconds.
 */
package com.ixvotix.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;
import com.zf3.threads.IThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ZAdContext
{
    /**
     * A private bus instead of EventBus.getDefault(); posting an event nobody subscribes to
     * neither logs nor posts a NoSubscriberEvent.
     */
    private final EventBus               m_eventBus             = EventBus.builder().logNoSubscriberMessages( false ).sendNoSubscriberEvent(
            false ).build();
    /**
     * These two worker threads serve runOnAdThread and every caller of getAdThreadScheduler, so at
     * most two ad tasks run at once and the rest queue.
     */
    private final ScheduledExecutorService m_adThreadScheduler  = Executors.newScheduledThreadPool(2);
    /**
     * Field initializers run before the constructor body, so AdvertisingId receives this context
     * before the cache cleanup runs.
     */
    private final AdvertisingId          m_advertisingId        = new AdvertisingId(this);
    private static final int             s_maxTargetParametersTimeout = 3; // seconds
    public enum Orientation {Portrait, Landscape, Both}

    /**
     * Deletes a file or a directory with all its contents.
     * Used to clean ad cache files/dirs left from previous launches.
     *
     * @param t input file/dir
     * @return true if the file/dir was deleted successfully
     */
    private static boolean deleteRecursive(File t) {
        if (t == null) return false;
        if (!t.exists()) return false;
        boolean result = true;
        // Children are deleted depth first; once one fails, the && short-circuits, so the
        // remaining children are left and the directory itself is kept.
        if (t.isDirectory()) for (File c: t.listFiles()) result = result && deleteRecursive(c);
        // True only when every child and t itself were removed; a missing or null file gives
        // false.
        if (result && t.delete()) return true;
        else return false;
    }
    /**
     * The only constructor is private, so instances come only from initialize(). getCacheFileDir
     * creates the directory if needed and deleteRecursive then removes it, so it stays absent
     * until the next getCacheFileDir call recreates it; if creation fails, null is passed and
     * nothing is deleted.
     */
    private ZAdContext() {
        deleteRecursive(getCacheFileDir());
    }

    public static void initialize() {
        // Each call builds a new instance, which wipes the cache directory again and starts its
        // own scheduler threads.
        ServiceLocator.instance().set( new ZAdContext());
    }

    public boolean isDebug()
    {
        return false;
    }
    private boolean permissionGranted( final String permission)
    {
        return ContextCompat.checkSelfPermission( ServiceLocator.instance().getGlobalContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    final public EventBus getAdEventBus() {return m_eventBus;}
    public ScheduledExecutorService getAdThreadScheduler() {return m_adThreadScheduler;}
    public String getAdvertisingId() {return m_advertisingId.get();}

    public String getAppVersion() {
        Context context = ServiceLocator.instance().getGlobalContext();
        final PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        String versionString = "";
        try {
            PackageInfo pi = pm.getPackageInfo( packageName, 0);
            versionString = pi.versionName;
        } catch( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionString;
    }

    final public File getCacheFileDir()
    {
        Context context = ServiceLocator.instance().getGlobalContext();
        // mkdir creates only the last path level; when it fails, null is returned and every caller
        // must handle it.
        File directory = new File( context.getFilesDir() + "/ads_cache");
        if( !directory.exists() && !directory.mkdir())
        {
            ZLog.taggedDebug( "Ads", "Can't create directory.");
            return null;
        }
        return directory;
    }

    public Location getCurrentGeoLocation() {
        // Without a location permission and settings consent, null is returned and LocationManager
        // is never touched.
        if( !isLocationAllowed()) return null;

        Location result = null;
        LocationManager locationManager = (LocationManager) ServiceLocator.instance().getGlobalContext().getSystemService( Context.LOCATION_SERVICE);
        if( locationManager != null)
        {
            // Only the network provider's cached last fix is read and no fresh fix is requested,
            // so the result can be null even when location is allowed; any exception also yields
            // null.
            try { result = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER);
            } catch( Exception e) { ZLog.taggedWarn( "Ads", "Geolocation permission is not granted.");
            }
        }
        return result;
    }

    @SuppressLint("SwitchIntDef")
    public Orientation getPreferredDeviceOrientation() {
        Activity activity = ServiceLocator.instance().getActivity();
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Reads the screenOrientation declared for the current activity. For example,
            // sensorLandscape gives Landscape and userPortrait gives Portrait. Unspecified,
            // fullSensor and other values give Both, and a failed lookup also gives Both.
            ActivityInfo activityInfo = packageManager.getActivityInfo( activity.getComponentName(), 0);
            switch( activityInfo.screenOrientation)
            {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:  return Orientation.Landscape;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT: return Orientation.Portrait;
                default: return Orientation.Both;
            }
        } catch( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Orientation.Both;
    }

    public int getScreenWidthInDip() {
        int result = 0;
        Activity activity = ServiceLocator.instance().getActivity();
        if( activity != null) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Example: 1080 px at density 2.75 is 392.7, truncated to 392 dip. With no activity
            // the result is 0.
            result = (int)(displayMetrics.widthPixels / displayMetrics.density);
        }
        return result;
    }

    public Map<String, String> getTargetParameters() {
        final AndroidAdSettings settings = ServiceLocator.instance().get( AndroidAdSettings.class);
        if( settings == null) {
            ZLog.taggedError( "Ads", "`getTargetParameters` was called before C++ plugin initialization.");
            return new HashMap<>();
        }
        // Without registered settings the early return gives an empty map, so callers cannot tell
        // "no parameters" from "not ready".
        return settings.nativeGetTargetParameters();
    }

    /**
     * Requests the target parameters on the game thread and waits for them
     * for at most s_maxTargetParametersTimeout seconds.
     */
    public Map<String, String> getTargetParametersOnGlThread() {
        // Wrapping the lookup in a FutureTask lets it run on the game thread while this thread
        // waits on the result.
        FutureTask<Map<String, String>> task = new FutureTask<>( new Callable<Map<String, String>>()
        {
            @Override
            public Map<String, String> call()
            {
                return getTargetParameters();
            }
        });

        IThreadManager threads = ServiceLocator.instance().get( IThreadManager.class);
        if( threads != null) {
            // With no IThreadManager registered, the task never runs, so the get below waits the
            // full three seconds and an empty map is returned.
            threads.runOnGameThread( task);
        }
        // A timeout, an interruption, or an exception thrown by getTargetParameters all end in an
        // empty map; after a timeout the task is not cancelled and may still run later, with its
        // result dropped.
        try { return task.get( s_maxTargetParametersTimeout, TimeUnit.SECONDS);
        } catch( Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager)ServiceLocator.instance().getActivity().getSystemService( Context.CONNECTIVITY_SERVICE);
        // This checks only that some network is active, not that it reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }

    public boolean isCoppaRestricted() {
        final AndroidAdSettings settings = ServiceLocator.instance().get( AndroidAdSettings.class);
        if( settings == null) {
            ZLog.taggedError( "Ads", "`isCoppaRestricted` was called before C++ plugin initialization.");
            // When settings are missing, the user is treated as restricted.
            return true;
        }
        return settings.nativeIsCoppaRestricted();
    }

    /**
     * Determines if user location could be used to target the ad. If permissions are not given native thread is not accessed
     *
     * @return true if location is allowed
     */
    public boolean isLocationAllowed() {
        // Either coarse or fine permission is enough to pass this check.
        if( !permissionGranted( "android.permission.ACCESS_COARSE_LOCATION") &&
            !permissionGranted( "android.permission.ACCESS_FINE_LOCATION")) return false;

        final AndroidAdSettings settings = ServiceLocator.instance().get( AndroidAdSettings.class);
        if( settings == null) {
            ZLog.taggedError( "Ads", "`isLocationAllowed` was called before C++ plugin initialization.");
            return false;
        }
        return settings.nativeIsLocationAllowed();
    }

    /**
     * Determines if device is a tablet.
     */
    public boolean isTablet() {
        boolean result = false;
        Activity activity = ServiceLocator.instance().getActivity();
        if( activity != null)
        {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();

            /* Get actual screen width */
            int screenWidth = dm.widthPixels;

            /* Tablets start from 600 width. */
            if( screenWidth < 600) return false;

            /* Calculate diagonal size */
            float widthInches = screenWidth / dm.xdpi;
            // xdpi and ydpi are physical pixels per inch, so these are real sizes in inches.
            // Example: 1200x1920 at 240 dpi gives 5.0 and 8.0 inches and a 9.43-inch diagonal, so
            // the device is a tablet. A 1080x1920 screen at 420 dpi passes the 600-pixel gate but
            // gives 2.57 and 4.57 inches and a 5.24-inch diagonal, so it is not. The gate compares
            // raw pixels, not dip.
            float heightInches = dm.heightPixels / dm.ydpi;
            double diagonalInches = Math.sqrt( (widthInches * widthInches) + (heightInches * heightInches));

            /* If diagonal size is more then 6.5" device is tablet */
            if( diagonalInches > 6.5) result = true;
        }
        return result;
    }

    public void runOnAdThread( Runnable callback)
    {
        // With zero delay the callback starts as soon as one of the two scheduler threads is free;
        // any exception it throws is kept in the returned future, which is discarded.
        m_adThreadScheduler.schedule( callback, 0, TimeUnit.SECONDS);
    }
}
