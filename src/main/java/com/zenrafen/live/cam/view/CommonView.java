/*
 * Empty marker interface with no members.
 */
package com.zenrafen.live.cam.view;

public interface CommonView {
}
