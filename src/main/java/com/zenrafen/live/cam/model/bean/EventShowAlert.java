/*
 * Carries an alert message string and an int named showDely.
 */
package com.zenrafen.live.cam.model.bean;

public class EventShowAlert {

    private String message;
    /**
     * Starts at 0 and changes only through setShowDely, because the constructor sets the message
     * alone.
     */
    private int showDely = 0;


    public EventShowAlert(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getShowDely() {
        return showDely;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowDely(int showDely) {
        this.showDely = showDely;
    }
}
