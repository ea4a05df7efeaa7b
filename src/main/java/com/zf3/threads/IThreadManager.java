/*
 * Lets code queue a task on the game thread without knowing which object owns that thread.
 */
package com.zf3.threads;

public interface IThreadManager
{
    void runOnGameThread( Runnable task);
}
