/*
 * Holds one Android TextView reference, set in the constructor or by the setter. The view stays
 * reachable as long as this object is.
 */
package com.zenrafen.live.cam.model.bean;

import android.widget.TextView;

public class EventOpenBox {
    TextView leftmsg ;

    public EventOpenBox(TextView leftmsg) {
        this.leftmsg = leftmsg;
    }

    public TextView getLeftmsg() {
        return leftmsg;
    }

    public void setLeftmsg(TextView leftmsg) {
        this.leftmsg = leftmsg;
    }
}
