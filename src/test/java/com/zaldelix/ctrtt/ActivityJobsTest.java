/*
 * Robolectric tests that launch CTRTTActivity before each test and check its work through the log
 * lines captured per tag. They cover lifecycle forwarding and key enabling, swallowing of back and
 * home, ad rectangles on the default 320 by 470 dp screen, and video, purchase and CD-key events
 * posted on the default EventBus. They also cover the pay list and the permission result that
 * starts the game. The static logs helper is shared with AdContextTest.
 */
package com.zaldelix.ctrtt;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle.State;

import com.vimedia.game.AdLiveData;
import com.vimedia.game.GameEvent;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game activity's jobs, seen in what the SDK and the engine stand-ins log. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    private ActivityController<CTRTTActivity> controller;
    private CTRTTActivity activity;

    /**
     * Returns the messages captured under one tag, oldest first, from Robolectric's ShadowLog.
     */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(CTRTTActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Skips teardown when a test has already destroyed the activity, since destroying it twice
        // would fail.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void lifecycleReachesTheSdk() {
        assertEquals(State.RESUMED, activity.getLifecycle().getCurrentState());
        controller.pause();
        // The key-disable line appears only after this idle, so pausing posts it to the main
        // looper rather than logging at once.
        shadowOf(getMainLooper()).idle();
        assertEquals(State.STARTED, activity.getLifecycle().getCurrentState());
        // The first line comes from the SDK's onCreate observer, and the second from the pause
        // above.
        assertEquals(asList("started for CTRTTActivity", "keys enabled: false"), logs("GameManager"));
        controller.resume();
        // Moving the clock 600 ms lets the delayed key-enable run, so the resume delay is at most
        // 600 ms. Index 2 is used because the two earlier lines stay in the log.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("keys enabled: true", logs("GameManager").get(2));

        // Each of these four calls is handed to the SDK's LifecycleManager, which logs it. The -1
        // in the expected line is RESULT_OK.
        controller.newIntent(new Intent("again"));
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        controller.windowFocusChanged(false);
        activity.onBackPressed();
        // The back press reaches the SDK but does not finish the activity.
        assertFalse(activity.isFinishing());
        assertEquals(asList("onNewIntent again", "onActivityResult 2 -1", "onWindowFocusChanged false", "onBackPressed"),
                logs("LifecycleManager"));

        controller.pause().stop();
        assertEquals(State.CREATED, activity.getLifecycle().getCurrentState());
        controller.destroy();
        assertEquals(State.DESTROYED, activity.getLifecycle().getCurrentState());
        // Destroy must unregister the activity from the process-wide default EventBus, or posts in
        // later tests would still reach it.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void backAndHomeAreSwallowed() {
        // Back and home are consumed (true); any other key, such as A, is not.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void adsOpenInRectanglesOfTheScreen() {
        // Robolectric's default screen, in dp, is 320 wide and 470 high.
        assertEquals(asList(320, 470), asList(CTRTTActivity.screenWidth, CTRTTActivity.screenHeight));
        CTRTTActivity.openOriginAd("x");
        CTRTTActivity.openPushAd();
        // Both ads are opened with fixed pixel rectangles on that screen, size first and then
        // top-left corner.
        assertEquals(asList("openAD load_msg 256x94 at 32,282", "openAD mini_video 80x56 at 16,202"), logs("ADManager"));
    }

    @Test
    public void videoResultsReachTheEngine() {
        // The four events differ by one field at a time: code 0 against 3, result 0 against 1, and
        // video against banner. The asserts expect two engine callbacks, true before false, and
        // one click log.
        EventBus.getDefault().post(new AdLiveData(0, "video", "video", 0, "video"));
        EventBus.getDefault().post(new AdLiveData(3, "video", "video", 0, "video"));
        EventBus.getDefault().post(new AdLiveData(3, "video", "video", 1, "video"));
        EventBus.getDefault().post(new AdLiveData(3, "banner", "banner", 0, "video"));
        assertEquals(1, logs("AdClickedCall").size());
        assertEquals(asList("VideoCallBack true", "VideoCallBack false"), logs("Engine"));
    }

    @Test
    public void paidPurchasesReachTheEngineAndThePayList() {
        EventBus.getDefault().post(new GameEvent(11, "1", 5));
        EventBus.getDefault().post(new GameEvent(11, "2", 6));
        // Only the event whose first value is "1" reaches the engine, passing its second value, 5;
        // the "2" event is dropped.
        assertEquals(asList("PayCallBack 5"), logs("Engine"));

        activity.PayResultCallUnity("1", 7, "gems");
        activity.PayResultCallUnity("3", 8, "gems");
        activity.PayResultCallUnity("1", 9, "coins");
        // Status "1" adds the amount to the pay list whatever the third value is, so 7 and 9 are
        // kept and the "3" call's 8 is not.
        assertArrayEquals(new int[] {7, 9}, activity.GetPayList());
        // Clearing by value removes only 7 and leaves 9.
        activity.ClearPayList(7);
        assertArrayEquals(new int[] {9}, activity.GetPayList());
    }

    @Test
    public void usedCdKeysReachTheEngine() {
        EventBus.getDefault().post(new GameEvent(14, "30", "1", "ok"));
        EventBus.getDefault().post(new GameEvent(14, "40", "0", "used"));
        // Only the key whose second value is "1" reaches the engine, with its first value, 30.
        assertEquals(asList("DhmCallBack 30"), logs("Engine"));
    }

    @Test
    public void permissionResultStoresDenialsAndLaunchesTheGame() {
        // A result for request code 2 starts nothing and reports nothing.
        activity.onRequestPermissionsResult(2, new String[] {"p"}, new int[] {PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(emptyList(), logs("DNReport"));

        // For request code 1, only the denied permission "a" is stored, under a key built from its
        // name; granted "b" is not. The event is then reported and the launch activity is started.
        activity.onRequestPermissionsResult(1, new String[] {"a", "b"}, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        List<String> stored = logs("MMKVUtils");
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).startsWith("putLong sdk_d_a="));
        assertEquals(asList("reportEvent app_reqpermission_over"), logs("DNReport"));
        // The started activity is CTRTTActivity itself, the one the package manager's launch
        // intent names.
        assertEquals(CTRTTActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
