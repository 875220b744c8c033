// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: one sprite message of an SVGA movie.
package com.opensource.svgaplayer.proto;

public final class SpriteEntity {
}
