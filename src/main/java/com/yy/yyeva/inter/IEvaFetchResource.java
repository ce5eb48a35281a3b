package com.yy.yyeva.inter;

/**
 * Description: <IEvaFetchResource><br>
 */
public interface IEvaFetchResource {
}
