/*
 * Holds one beauty setting: its name, a float level, whether it is shown and whether it is
 * checked.
 */
package com.zenrafen.live.cam.model.bean;

/**
 * @Description:美颜
 */
public class BeautyInfo {
    private boolean show;
    private float level;
    private String name;
    private boolean isCheck;

    public float getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isShow() {
        return show;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        // Emits a JSON member fragment with a trailing comma, and isCheck is left out. For
        // example, name smooth, show true and level 0.5 give "smooth":{"show":true,"level":0.5},
        // so joined fragments end in a comma.
        return "\"" + name + "\":{\"show\":" + show + ",\"level\":" + level + "},";
    }
}
