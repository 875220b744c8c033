package unnamed;

public final class MediaSourceHelper {

    /**
     * Answers true and null whatever source is passed.
     */
    public static boolean isSingleWindow(com.google.android.exoplayer2.source.i mediaSource) {
        return true;
    }

    public static com.google.android.exoplayer2.c0 getTimeline(com.google.android.exoplayer2.source.i mediaSource) {
        return null;
    }
}
