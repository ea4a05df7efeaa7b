/*
 * Gives the game activity a ZView built on that activity, with the view's own game thread.
 */
package com.zaldelix.ctrtt;

import android.widget.RelativeLayout;

import com.zaldelix.zframework.ZView;

public class CTRTTView extends ZView
{
    public CTRTTView( CTRTTActivity activity, RelativeLayout parentView)
    {
        super( activity);
    }
}
