// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.game;

/** A game event (purchase, CD key...), as the SDK posts it. */
public class GameEvent {
    private final int eventType;
    private final Object[] objs;

    public GameEvent(int eventType, Object... objs) {
        this.eventType = eventType;
        this.objs = objs;
    }

    public int getEventType() { return eventType; }
    public Object[] getObjs() { return objs; }
}
