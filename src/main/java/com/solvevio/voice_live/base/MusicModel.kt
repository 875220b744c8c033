/*
 * Routes music-mixing volume to the shared VoiceModel engine. applyVolume stores the level in
 * VoiceModel, then splits it into playout and publish volumes, each set to 0 while its side is
 * muted.
 */
package com.solvevio.voice_live.base

@Suppress("SpellCheckingInspection")
class MusicModel {
    /**
     * VoiceModel.reset sets this to 0 and leaveChannel reports it to listeners; applyVolume never
     * changes it.
     */
    private var volume = 0
    val observers = HashSet<Any>()

    private var publishMuted = false

    fun setPlayoutVolume(value:Int){
        VoiceModel.instance.getEngine()?.adjustAudioMixingPlayoutVolume(value)
    }

    fun getVolume():Int = volume

    fun setVolume(volume:Int){
        this.volume =volume
    }

    fun setPublishVolume(value: Int){
        VoiceModel.instance.getEngine()?.adjustAudioMixingPublishVolume(value)
    }


    fun applyVolume(value:Int){
        // Nothing is stored while VoiceModel has no engine. For example, applyVolume(60) with
        // VoiceModel's playback volume at 0 gives playout 0 and publish 60.
        if(VoiceModel.instance.getEngine()==null)return
        VoiceModel.instance.apply { setMusicVolume(value) }
        setPlayoutVolume(if(!VoiceModel.instance.isPlaybackMuted())value else 0)
        setPublishVolume(if(!publishMuted)value else 0)
    }

    fun onMusicStart(){}
    fun onMusicStop(){}

    companion object {
        val instance by lazy { MusicModel() }
    }
}
