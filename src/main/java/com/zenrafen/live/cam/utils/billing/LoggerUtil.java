/*
 * Funnels info calls to priority 0 and warn calls to priority 1 through logAt, which formats the
 * template with String.format only when arguments are given.
 */
package com.zenrafen.live.cam.utils.billing;

public class LoggerUtil {
    public String tag;

    public LoggerUtil() {
        this.tag = LoggerUtil.class.getSimpleName();
    }

    public void info(String message) {
        this.infoArgs(message);
    }

    public void infoArgs(String template, Object... args) {
        this.debugArgs(template, args);
    }

    public void warn(String message) {
        this.warnArgs(message);
    }

    public void warnArgs(String template, Object... args) {
        this.logAt(1, template, args);
    }

    public final void logAt(int priority, String template, Object... args) {
        this.formatMessage(template, args);
    }

    public final void debugArgs(String template, Object... args) {
        this.logAt(0, template, args);
    }

    public final String formatMessage(String message, Object... args) {
        // A message with no arguments is returned as is, so a lone % in it never reaches
        // String.format.
        return args != null && args.length != 0 ? String.format(message, args) : message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
