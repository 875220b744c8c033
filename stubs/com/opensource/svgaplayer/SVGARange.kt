// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: a stretch of frames to play, from location for length frames.
package com.opensource.svgaplayer

class SVGARange(val location: Int, val length: Int)
