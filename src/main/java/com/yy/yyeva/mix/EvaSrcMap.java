/*
 * Abstract holder whose subclasses supply a raw HashMap through getSrcMap.
 */
package com.yy.yyeva.mix;

import java.util.HashMap;

/**
 * Description: <EvaSrcMap><br>
 */
public abstract class EvaSrcMap {
    public abstract HashMap getSrcMap();
}
