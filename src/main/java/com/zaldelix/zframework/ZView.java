/*
 * Starts a dedicated looper thread in the constructor. runOnGameThread returns at once, and the
 * posted tasks run there one at a time in posting order.
 */
package com.zaldelix.zframework;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import com.zf3.threads.IThreadManager;

/**
 * The game view; it owns the game thread that the engine runs on.
 */
public class ZView extends SurfaceView implements IThreadManager
{
    private final HandlerThread m_gameThread = new HandlerThread( "GameThread");
    private final Handler       m_gameHandler;

    public ZView( Context context)
    {
        super( context);
        m_gameThread.start();
        m_gameHandler = new Handler( m_gameThread.getLooper());
    }

    @Override
    public void runOnGameThread( Runnable task) {m_gameHandler.post( task);}
}
