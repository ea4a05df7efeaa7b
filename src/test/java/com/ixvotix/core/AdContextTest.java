/*
 * Robolectric tests that start CTRTTActivity before each test and read the ZAdContext it registers
 * in ServiceLocator. A file left in ads_cache must be gone after start-up. Ad tasks must run off
 * the test thread. App version, orientation, width and tablet status follow the manifest and
 * screen qualifiers. Location needs both a permission and a last known fix. The advertising id
 * settles on one value. Target parameters come from the engine, but the GL-thread read gives an
 * empty map while the game thread is busy.
 */
package com.ixvotix.core;

import static java.util.Collections.emptyList;
import static java.util.Collections.emptyMap;
import static java.util.Collections.singletonMap;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.zaldelix.ctrtt.ActivityJobsTest;
import com.zaldelix.ctrtt.CTRTTActivity;
import com.zf3.core.ServiceLocator;
import com.zf3.threads.IThreadManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ads context's jobs, on the context that the started app registers. */
@RunWith(RobolectricTestRunner.class)
public class AdContextTest {
    /**
     * Created before each launch so that a test can see start-up delete it.
     */
    private final File leftOver = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads_cache/old.bin");
    private ActivityController<CTRTTActivity> controller;
    private ZAdContext ads;

    @Before
    public void launch() throws Exception {
        // The folder is made first because createNewFile throws when the parent folder is missing.
        leftOver.getParentFile().mkdirs();
        leftOver.createNewFile();
        // setup drives create, start, post-create, resume and visible, and the activity's start-up
        // is what registers the context read on the next line.
        controller = Robolectric.buildActivity(CTRTTActivity.class).setup();
        ads = ServiceLocator.instance().get(ZAdContext.class);
    }

    @After
    public void close() {
        // Also called in the middle of a test to relaunch on another screen; @After then tears
        // down the second controller, because launch reassigns the field.
        controller.pause().stop().destroy();
    }

    @Test
    public void setUpClearsTheAdsCacheAndRunsAdTasksOffTheMainThread() throws Exception {
        assertFalse(leftOver.exists());
        FutureTask<Thread> task = new FutureTask<>(Thread::currentThread);
        ads.runOnAdThread(task);
        // Waits at most three seconds. The task returns the thread that ran it, which must differ
        // from the test thread.
        assertNotSame(Thread.currentThread(), task.get(3, SECONDS));
    }

    @Test
    public void deviceFactsFollowTheManifestAndTheScreen() throws Exception {
        assertEquals("1.0", ads.getAppVersion());
        assertEquals(ZAdContext.Orientation.Landscape, ads.getPreferredDeviceOrientation());
        // 320 is Robolectric's default screen width in dp.
        assertEquals(320, ads.getScreenWidthInDip());
        assertFalse(ads.isTablet());
        assertTrue(ads.hasInternetConnection());
        // Clearing the active network flips the next answer to false, so the connection is checked
        // on each call rather than fixed at start-up.
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(ads.hasInternetConnection());

        close();
        // Relaunches on a 1280 by 800 dp screen. launch recreates the leftover file and reads ads
        // again from ServiceLocator.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
        launch();
        assertEquals(1280, ads.getScreenWidthInDip());
        // 320 dp wide is not a tablet and 1280 dp is, so the tablet threshold lies between the
        // two.
        assertTrue(ads.isTablet());
    }

    @Test
    public void locationNeedsAPermissionAndTheEngine() {
        // Without a location permission both checks fail and nothing is logged under Engine.
        assertFalse(ads.isLocationAllowed());
        assertNull(ads.getCurrentGeoLocation());
        assertEquals(emptyList(), ActivityJobsTest.logs("Engine"));

        // The coarse permission alone suffices once a last known network fix exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location last = new Location(LocationManager.NETWORK_PROVIDER);
        last.setLatitude(51.5);
        shadowOf(controller.get().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
        assertTrue(ads.isLocationAllowed());
        assertEquals(51.5, ads.getCurrentGeoLocation().getLatitude(), 0);
    }

    @Test
    public void advertisingIdArrivesOnce() throws Exception {
        // Polls every 10 ms for up to 300 tries, about three seconds, for the ad thread's lookup
        // to finish.
        for (int i = 0; i < 300 && ads.getAdvertisingId().isEmpty(); i++) Thread.sleep(10);
        String id = ads.getAdvertisingId();
        assertFalse(id.isEmpty());
        // A second read gives the same value because the lookup runs only once.
        assertEquals(id, ads.getAdvertisingId());
    }

    @Test
    public void targetParametersAndCoppaComeFromTheEngineOnTheGameThread() {
        assertEquals(singletonMap("game", "ctrtt"), ads.getTargetParameters());
        // While the game thread is free, the GL-thread variant returns the same one-pair map.
        assertEquals(singletonMap("game", "ctrtt"), ads.getTargetParametersOnGlThread());
        assertFalse(ads.isCoppaRestricted());

        CountDownLatch release = new CountDownLatch(1);
        // Blocks the game thread on the latch so that the next read cannot run there.
        ServiceLocator.instance().get(IThreadManager.class).runOnGameThread(() -> {
            try { release.await(); } catch (InterruptedException e) { }
        });
        // With the game thread blocked, this read returns an empty map instead of waiting.
        assertEquals(emptyMap(), ads.getTargetParametersOnGlThread());
        // Frees the game thread so the blocked task ends before teardown.
        release.countDown();
    }
}
