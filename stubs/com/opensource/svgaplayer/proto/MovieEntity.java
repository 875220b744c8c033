// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the movie message of an SVGA file (nothing here decodes one).
package com.opensource.svgaplayer.proto;

import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class MovieEntity {
    public final MovieParams params;
    public final Map<String, ByteString> images;
    public final List<SpriteEntity> sprites;

    public MovieEntity(MovieParams params, Map<String, ByteString> images, List<SpriteEntity> sprites) {
        this.params = params;
        this.images = images;
        this.sprites = sprites;
    }
}
