// Stand-in for Agora's voice engine (io.agora.rtc full-sdk's native engine), which can't load under Robolectric.
package com.solvevio.voice_live.core.agora;

import android.content.Context;
import io.agora.rtc.IRtcEngineEventHandler;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Robolectric shadow of RtcEngineImpl, the engine that RtcEngine.create makes: no native library
 * is loaded, joining or leaving a channel is reported at once through the handler the app gave,
 * a role change is reported as done, and the audio settings are only kept. The test or start
 * command registers it with io.agora among the instrumented packages.
 */
@Implements(className = "io.agora.rtc.internal.RtcEngineImpl", isInAndroidSdk = false)
public class ShadowRtcEngineImpl {
    private final Set<IRtcEngineEventHandler> handlers = new CopyOnWriteArraySet<>();
    private String channel;
    private int uid;
    private int role = 2; // audience until a role is set
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private int recordingVolume = 100;
    private int playbackVolume = 100;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void loadNativeLibrary() {
    }

    @Implementation
    protected static boolean initializeNativeLibs() {
        return true;
    }

    /** RtcEngine.getErrorDescription's native lookup: no table here, so no text. */
    @Implementation
    protected static String nativeGetErrorDescription(int error) {
        return "";
    }

    @Implementation
    protected void __constructor__(Context context, String appId, IRtcEngineEventHandler handler) {
        if (handler != null) handlers.add(handler);
    }

    @Implementation
    protected void reinitialize(Context context, String appId, IRtcEngineEventHandler handler) {
        handlers.clear();
        if (handler != null) handlers.add(handler);
    }

    @Implementation
    protected void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null) handlers.add(handler);
    }

    @Implementation
    protected void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /** Joins at once: a zero uid gets 1, as the engine would assign one. */
    @Implementation
    protected int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        boolean rejoin = channelName.equals(channel);
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1;
        for (IRtcEngineEventHandler h : handlers) {
            if (rejoin) h.onRejoinChannelSuccess(channel, uid, 0);
            else h.onJoinChannelSuccess(channel, uid, 0);
        }
        return 0;
    }

    @Implementation
    protected int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        for (IRtcEngineEventHandler h : handlers) h.onLeaveChannel(stats);
        return 0;
    }

    @Implementation
    protected int renewToken(String token) {
        return channel == null ? -7 : 0;
    }

    @Implementation
    protected int setClientRole(int newRole) {
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) {
            for (IRtcEngineEventHandler h : handlers) h.onClientRoleChanged(old, newRole);
        }
        return 0;
    }

    @Implementation
    protected int setChannelProfile(int profile) {
        return 0;
    }

    @Implementation
    protected int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    @Implementation
    protected int setLogFile(String filePath) {
        return 0;
    }

    @Implementation
    protected int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    @Implementation
    protected int setAudioEffectPreset(int preset) {
        return 0;
    }

    @Implementation
    protected int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    @Implementation
    protected int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    @Implementation
    protected int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    @Implementation
    protected int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    @Implementation
    protected int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    @Implementation
    protected int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    @Implementation
    protected int adjustAudioMixingPlayoutVolume(int volume) {
        return 0;
    }

    @Implementation
    protected int adjustAudioMixingPublishVolume(int volume) {
        return 0;
    }

    /** Another member joins the channel: the stand-in has no other clients, so a test reports one. */
    public void userJoined(int remoteUid) {
        for (IRtcEngineEventHandler h : handlers) h.onUserJoined(remoteUid, 0);
    }

    /** The channel joined, or null. */
    public String getChannel() {
        return channel;
    }

    public int getRole() {
        return role;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    public int getRecordingVolume() {
        return recordingVolume;
    }
}
