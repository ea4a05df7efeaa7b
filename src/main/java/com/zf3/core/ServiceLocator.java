/*
 * A process-wide registry. set removes any service of exactly the same runtime class and then
 * appends the new one. get returns the first registered object that is an instance of the asked
 * type, or null. Two services of different classes that share a supertype are both kept, and a
 * lookup by that supertype gives the one registered earlier.
 */
package com.zf3.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the framework's services, one per class, and finds them by any type they have.
 */
public class ServiceLocator
{
    private static final ServiceLocator s_instance = new ServiceLocator();
    private final List<Object>          m_services = new ArrayList<>();

    public static ServiceLocator instance() {return s_instance;}

    public synchronized void set( Object service)
    {
        // Exact class match: setting a second activity of the same class replaces the first, but a
        // subclass instance does not.
        m_services.removeIf( s -> s.getClass() == service.getClass());
        m_services.add( service);
    }

    public synchronized <T> T get( Class<T> type)
    {
        for( Object service : m_services) if( type.isInstance( service)) return type.cast( service);
        return null;
    }

    public Activity getActivity() {return get( Activity.class);}

    public Context getGlobalContext()
    {
        Activity activity = getActivity();
        // Null until an activity has been registered.
        return activity == null ? null : activity.getApplicationContext();
    }
}
