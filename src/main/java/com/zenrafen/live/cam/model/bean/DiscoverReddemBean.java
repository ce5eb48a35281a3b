/*
 * Diamond update message carrying a command, a username, addtime and firsttime as ints, a diamonds
 * amount and the current balance, all with plain getters and setters.
 */
package com.zenrafen.live.cam.model.bean;

public class DiscoverReddemBean {
    /**
     * addtime : 1542263158
     * command : show_token
     * currentDiamonds : 60062048
     * diamonds : 264200
     * firsttime : 1542246969
     */

    private int addtime;
    private String command;
    private int currentDiamonds;// 当前余额
    /**
     * diamonds and currentDiamonds are stored separately, and nothing here computes one from the
     * other.
     */
    private int diamonds;
    /**
     * firsttime and addtime are kept as int, so they hold values only up to 2147483647.
     */
    private int firsttime;
    private String username;

    public int getAddtime() {
        return addtime;
    }

    public String getCommand() {
        return command;
    }

    public int getCurrentDiamonds() {
        return currentDiamonds;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getFirsttime() {
        return firsttime;
    }

    public String getUsername() {
        return username;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCurrentDiamonds(int currentDiamonds) {
        this.currentDiamonds = currentDiamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setFirsttime(int firsttime) {
        this.firsttime = firsttime;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
