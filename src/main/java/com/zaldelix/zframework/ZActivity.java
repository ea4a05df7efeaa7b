/*
 * Loads the ctrtt native library when the class is first used. On create, it registers the
 * activity, initializes the ad context, and wraps the subclass's view in a new RelativeLayout that
 * becomes the screen. The view and a new AndroidAdSettings are registered only after the screen is
 * set, so createView cannot find them through ServiceLocator.
 */
package com.zaldelix.zframework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixvotix.core.AndroidAdSettings;
import com.ixvotix.core.ZAdContext;
import com.zf3.core.ServiceLocator;

/**
 * The base activity: it sets the framework going and shows the game view.
 */
public abstract class ZActivity extends Activity
{
    static {
        System.loadLibrary( "ctrtt");
    }

    protected abstract ZView createView( RelativeLayout parentView);

    @Override
    protected void onCreate( Bundle bundle)
    {
        super.onCreate( bundle);
        // Registered before anything else so that later steps can reach the activity and its
        // application context through ServiceLocator.
        ServiceLocator.instance().set( this);
        ZAdContext.initialize();
        RelativeLayout layout = new RelativeLayout( this);
        ZView view = createView( layout);
        layout.addView( view);
        setContentView( layout);
        // Because ZView implements IThreadManager, this is also what ServiceLocator returns for
        // IThreadManager lookups.
        ServiceLocator.instance().set( view);
        ServiceLocator.instance().set( new AndroidAdSettings());
    }
}
