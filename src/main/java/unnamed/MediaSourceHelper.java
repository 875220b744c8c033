/*
 * Fixed answers about a media source: isSingleWindow always returns true and getTimeline always
 * returns null, whatever source is given.
 */
package unnamed;

public final class MediaSourceHelper {

    public static boolean isSingleWindow(com.google.android.exoplayer2.source.MediaSource mediaSource) {
        return true;
    }

    public static com.google.android.exoplayer2.Timeline getTimeline(com.google.android.exoplayer2.source.MediaSource mediaSource) {
        return null;
    }
}
