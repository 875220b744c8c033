// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the view box, frame rate and frame count of an SVGA movie.
package com.opensource.svgaplayer.proto;

public final class MovieParams {
    public final Float viewBoxWidth;
    public final Float viewBoxHeight;
    public final Integer fps;
    public final Integer frames;

    public MovieParams(Float viewBoxWidth, Float viewBoxHeight, Integer fps, Integer frames) {
        this.viewBoxWidth = viewBoxWidth;
        this.viewBoxHeight = viewBoxHeight;
        this.fps = fps;
        this.frames = frames;
    }
}
