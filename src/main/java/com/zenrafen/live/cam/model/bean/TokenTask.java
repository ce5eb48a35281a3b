/*
 * Groups an icon int, a token count and a content int, plus an optional click listener, for one
 * task entry. The constructor takes the three ints. The listener stays null until setClickListener
 * is called, so readers must handle a null getClickListener().
 */
package com.zenrafen.live.cam.model.bean;

import android.view.View;

import java.io.Serializable;

public class TokenTask implements Serializable {
    private int icon;
    private int tokens;
    private int content;
    /**
     * This is not a constructor argument and is only assigned through its setter.
     */
    private View.OnClickListener clickListener;

    public TokenTask(int icon, int tokens, int content) {
        this.icon = icon;
        this.tokens = tokens;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTokens() {
        return tokens;
    }

    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
