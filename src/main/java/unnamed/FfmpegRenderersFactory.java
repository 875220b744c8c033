/*
 * Builds the ExoPlayer renderer array from the factory's configured fields. createRenderers fills
 * one list in a fixed order: video, then audio (only when an audio sink is built), then text,
 * metadata, misc and the empty other hook. Video and audio each add a MediaCodec-based renderer
 * first, then an FFmpeg renderer created by reflection, so the FFmpeg one sits later in the array.
 * All codec-based renderers share one adapter factory made in the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.ext.ffmpeg.FFmpegAudioRenderer;
import com.google.android.exoplayer2.ext.ffmpeg.FFmpegVideoRenderer;

import java.util.ArrayList;

public class FfmpegRenderersFactory implements PlayerRenderersFactory {
    public final Context context;
    /**
     * The boolean flags below start false and are read only when createRenderers runs, so any
     * change must come before that call.
     */
    public boolean decoderFallbackEnabled;
    public final com.google.android.exoplayer2.mediacodec.DefaultMediaCodecAdapterFactory decoderInfoProvider;
    public boolean enableFloatOutput;
    public boolean enableOffload;
    public int extensionRendererMode;
    /**
     * Default allowed video joining time of 5000 ms, passed to both video renderers.
     */
    public long allowedVideoJoiningTimeMs = 5000;
    public com.google.android.exoplayer2.mediacodec.MediaCodecSelector codecSelector = com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT;
    public boolean skipSilence;

    public FfmpegRenderersFactory(Context context) {
        this.context = context;
        this.decoderInfoProvider = new com.google.android.exoplayer2.mediacodec.DefaultMediaCodecAdapterFactory();
        this.extensionRendererMode = 0;
    }

    /**
     * Appends the platform-codec audio renderer and then the FFmpeg one, both wired to the same
     * handler, listener and sink.
     */
    public void buildAudioRenderers(Context context, int extensionRendererMode, com.google.android.exoplayer2.mediacodec.MediaCodecSelector codecSelector, boolean enableDecoderFallback, AudioSink audioSink, Handler handler, com.google.android.exoplayer2.audio.AudioRendererEventListener audioListener, ArrayList<com.google.android.exoplayer2.Renderer> arrayList) {
        arrayList.add(new com.google.android.exoplayer2.audio.MediaCodecAudioRenderer(context, getDecoderInfoProvider(), codecSelector, enableDecoderFallback, handler, audioListener, audioSink));
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The constructor is looked up by its exact parameter types (Handler,
            // AudioRendererEventListener, AudioSink). A ClassNotFoundException leaves only the
            // codec renderer; any other reflective failure, such as a missing constructor or a
            // throwing one, is rethrown as a RuntimeException.
            arrayList.add((com.google.android.exoplayer2.Renderer) FFmpegAudioRenderer.class
                    .getConstructor(Handler.class, com.google.android.exoplayer2.audio.AudioRendererEventListener.class, AudioSink.class)
                    .newInstance(handler, audioListener, audioSink));
            PlayerLog.info("DefaultRenderersFactory", "Loaded FFmpegAudioRenderer.");
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            throw new RuntimeException("Error instantiating FFmpeg extension", e);
        }
    }

    /**
     * The skipSilence flag is what enables AudioTrack playback params here, and offload mode
     * becomes 1 when enableOffload is set, 0 otherwise.
     */
    public AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean skipSilence, boolean enableOffload) {
        return new DefaultAudioSink.Builder().setAudioCapabilities(AudioCapabilityResolver.fromContext(context)).setEnableFloatOutput(enableFloatOutput).setEnableAudioTrackPlaybackParams(skipSilence).setOffloadMode(enableOffload ? 1 : 0).build();
    }

    public void buildMiscRenderers(Context context, int extensionRendererMode, ArrayList<com.google.android.exoplayer2.Renderer> arrayList) {
        arrayList.add(new MiscRenderer());
    }

    public void buildOtherRenderers(Context context, Handler handler, int extensionRendererMode, ArrayList<com.google.android.exoplayer2.Renderer> arrayList) {
    }

    public void buildTextRenderers(Context context, SubtitleOutput textOutput, Looper looper, int extensionRendererMode, ArrayList<com.google.android.exoplayer2.Renderer> arrayList) {
        arrayList.add(new SubtitleRenderer(textOutput, looper));
    }

    /**
     * The codec renderer and the FFmpeg renderer both receive the same joining time and the
     * trailing value 50. A missing FFmpeg class is ignored and other reflection errors are
     * wrapped, as on the audio path.
     */
    public void buildVideoRenderers(Context context, int extensionRendererMode, com.google.android.exoplayer2.mediacodec.MediaCodecSelector codecSelector, boolean enableDecoderFallback, Handler handler, VideoEventListener videoListener, long allowedVideoJoiningTimeMs, ArrayList<com.google.android.exoplayer2.Renderer> arrayList) {
        arrayList.add(new CodecVideoRenderer(context, getDecoderInfoProvider(), codecSelector, allowedVideoJoiningTimeMs, enableDecoderFallback, handler, videoListener, 50));
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            int renderMode = FFmpegVideoRenderer.VIDEO_RENDER_MODE_NONE;
            // The constructor signature must match (long, Handler, VideoEventListener, int)
            // exactly, so the boxed Long and Integer arguments are unboxed by reflection.
            arrayList.add((com.google.android.exoplayer2.Renderer) FFmpegVideoRenderer.class
                    .getConstructor(long.class, Handler.class, VideoEventListener.class, int.class)
                    .newInstance(Long.valueOf(allowedVideoJoiningTimeMs), handler, videoListener, Integer.valueOf(50)));
            PlayerLog.info("DefaultRenderersFactory", "Loaded FFmpegVideoRenderer.");
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            throw new RuntimeException("Error instantiating FFmpeg extension", e);
        }
    }

    public com.google.android.exoplayer2.mediacodec.MediaCodecAdapter.Factory getDecoderInfoProvider() {
        return this.decoderInfoProvider;
    }

    public FfmpegRenderersFactory setDecoderFallbackEnabled(boolean decoderFallbackEnabled) {
        this.decoderFallbackEnabled = decoderFallbackEnabled;
        return this;
    }

    public FfmpegRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        this.extensionRendererMode = extensionRendererMode;
        return this;
    }

    /**
     * The handler must not be null: its looper drives the text and metadata renderers.
     */
    @Override
    public com.google.android.exoplayer2.Renderer[] createRenderers(Handler handler, VideoEventListener videoListener, com.google.android.exoplayer2.audio.AudioRendererEventListener audioListener, SubtitleOutput textOutput, MetadataListener metadataOutput) {
        ArrayList<com.google.android.exoplayer2.Renderer> arrayList = new ArrayList<>();
        buildVideoRenderers(this.context, this.extensionRendererMode, this.codecSelector, this.decoderFallbackEnabled, handler, videoListener, this.allowedVideoJoiningTimeMs, arrayList);
        AudioSink buildAudioSink = buildAudioSink(this.context, this.enableFloatOutput, this.skipSilence, this.enableOffload);
        // A null sink skips both audio renderers; the shown buildAudioSink never returns null, but
        // an override could.
        if (buildAudioSink != null) {
            buildAudioRenderers(this.context, this.extensionRendererMode, this.codecSelector, this.decoderFallbackEnabled, buildAudioSink, handler, audioListener, arrayList);
        }
        buildTextRenderers(this.context, textOutput, handler.getLooper(), this.extensionRendererMode, arrayList);
        buildMetadataRenderers(this.context, metadataOutput, handler.getLooper(), this.extensionRendererMode, arrayList);
        buildMiscRenderers(this.context, this.extensionRendererMode, arrayList);
        buildOtherRenderers(this.context, handler, this.extensionRendererMode, arrayList);
        // The array order is the order of the build calls above; reordering them changes renderer
        // indices.
        return (com.google.android.exoplayer2.Renderer[]) arrayList.toArray(new com.google.android.exoplayer2.Renderer[0]);
    }

    public void buildMetadataRenderers(Context context, MetadataListener metadataOutput, Looper looper, int extensionRendererMode, ArrayList<com.google.android.exoplayer2.Renderer> arrayList) {
        arrayList.add(new com.google.android.exoplayer2.metadata.MetadataRenderer(metadataOutput, looper));
    }
}
