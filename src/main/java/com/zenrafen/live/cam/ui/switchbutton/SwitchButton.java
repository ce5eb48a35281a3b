package com.zenrafen.live.cam.ui.switchbutton;

/**
 * An on/off switch.
 */
public interface SwitchButton {

    boolean isChecked();

    /**
     * Changes the state; returns false when it already was the given state. The callback hears of
     * a change only when notifyCallback is true.
     */
    boolean setChecked(boolean checked, boolean notifyCallback);

    void setOnCheckedChangeCallback(OnCheckedChangeCallback callback);

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean checked, SwitchButton switchButton);
    }
}
