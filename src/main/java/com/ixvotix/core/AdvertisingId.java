/*
 * Builds the advertising id lookup when constructed and runs it once on the ad thread. The lookup
 * gets the application context from ServiceLocator, so the activity must be registered first. Any
 * exception is logged as a warning under the Ads tag and leaves get returning the empty string for
 * good.
 */
package com.ixvotix.core;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;

/**
 * Fetches the advertising id on the ad thread; empty until it has arrived.
 */
public class AdvertisingId
{
    /**
     * Volatile so that callers of get on other threads see the ad thread's one write.
     */
    private volatile String m_id = "";

    public AdvertisingId( ZAdContext context)
    {
        context.runOnAdThread( new Runnable()
        {
            @Override
            public void run()
            {
                try { m_id = AdvertisingIdClient.getAdvertisingIdInfo( ServiceLocator.instance().getGlobalContext()).getId();
                } catch( Exception e) { ZLog.taggedWarn( "Ads", "Can't get the advertising id: " + e);
                }
            }
        });
    }

    public String get() {return m_id;}
}
