/*
 * Asks the package manager for the launch intent that the manifest defines, loads the class it
 * names by reflection, and drives that class through setup. It then checks that the result is a
 * resumed CTRTTActivity whose content frame holds ZActivity's layout with a ZView inside.
 */
package com.zaldelix.ctrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.zaldelix.zframework.ZView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a launcher would: the activity that the manifest names. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherActivityShowsTheGameScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails at once if the manifest's launcher class is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(start, launch).setup();
        try {
            assertEquals(Lifecycle.State.RESUMED, ((CTRTTActivity) controller.get()).getLifecycle().getCurrentState());
            ViewGroup screen = controller.get().findViewById(android.R.id.content);
            // The content frame's first child is the RelativeLayout from onCreate, and that
            // layout's first child is the view createView returned.
            assertTrue(((ViewGroup) screen.getChildAt(0)).getChildAt(0) instanceof ZView);
        } finally {
            // Torn down in finally so that a failed assert does not leave the activity alive for
            // other tests.
            controller.pause().stop().destroy();
        }
    }
}
