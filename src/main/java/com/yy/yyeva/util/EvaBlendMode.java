/*
 * Singleton exposing two integer mode constants, 1 and 2; getFirstMode returns the first, 1.
 */
package com.yy.yyeva.util;

/**
 * Description: <EvaBlendMode><br>
 */
public final class EvaBlendMode {
    public static final EvaBlendMode INSTANCE = new EvaBlendMode();
    public static final int firstMode = 1;
    public static final int secondMode = 2;

    public final int getFirstMode() {
        return firstMode;
    }
}
