/*
 * Playback progress callbacks whose bodies are empty, so progress and duration reports are
 * ignored.
 */
package com.live.voicebar.voicecard.ui

import unnamed.AudioPlayback

class PlaybackProgressListener : AudioPlayback.ProgressListener {
    override fun onProgress(progress: Int) {
    }

    override fun onDuration(duration: Long) {
    }
}
