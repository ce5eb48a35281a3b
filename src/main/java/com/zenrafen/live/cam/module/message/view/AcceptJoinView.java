/*
 * Empty view interface extending CommonView, with a type parameter its body never uses.
 */
package com.zenrafen.live.cam.module.message.view;

import com.zenrafen.live.cam.view.CommonView;

public interface AcceptJoinView<T> extends CommonView {
}
