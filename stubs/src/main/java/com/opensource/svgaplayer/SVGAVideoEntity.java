// Stand-in for SVGAPlayer-Android (not served): a parsed animation; this one has no frames; see README.
package com.opensource.svgaplayer;

/**
 * What SVGAParser hands back. The stand-in decodes nothing, so every entity is empty: an
 * animation of it ends as soon as it starts.
 */
public class SVGAVideoEntity {
}
