// Stand-in for YYEVA-Android (only part of it is in the tree): the configuration of one EVA clip; see README.
package com.yy.yyeva;

/**
 * Handed to IEvaAnimListener. The stand-in reads no clip header, so it carries nothing.
 */
public class EvaAnimConfig {
}
