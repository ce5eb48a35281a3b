/*
 * Groups five empty nested classes. None carries data, so only its class tells one from another.
 */
package com.zenrafen.live.cam.model.bean;

public class EventMessageAdd {
    static public class EventVideo {
    }

    static public class EventCamera {
    }

    static public class EventCall {
    }

    static public class EventPhoto {
    }

    static public class EventPaidCall {
    }
}
