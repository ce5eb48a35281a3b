package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * One item of the promoted video list. No field is read by the app yet.
 */
public class PromotedListBean implements Serializable {
}
