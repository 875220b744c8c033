/*
 * Contract exposing a source object and an ExoPlayer Timeline.
 */
package unnamed;

public interface PlaybackSource {

    Object getSource();

    com.google.android.exoplayer2.Timeline getTimeline();

}
