/*
 * An empty class: an instance carries no data, only its type.
 */
package com.zenrafen.live.cam.model.bean;

public class EventNotify {
}
