package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.solvevio.voice_live.base.room.RoomData

/**
 * A voice live screen: createContentView gives its view, initViews fills it once it is set. It
 * reaches the voice live api and the room the user is in through VoiceLiveMgr.
 */
open class BaseVoiceLivePage : BaseBiTeaActivity() {
    val hostContext: Context get() = this

    val voiceLiveApi: VoiceLiveApi get() = VoiceLiveMgr.apiService

    open fun createContentView(): View? = null

    open fun initViews() {}

    /** The room the screen's stats are counted for: the current room, 0 when none. */
    open fun getStatRoomId(): Long = if (VoiceLiveMgr.isEngineReady()) VoiceLiveMgr.roomId ?: 0L else 0L

    /** The current room's data, null while no voice engine runs. */
    fun getRoomData(): RoomData? = if (VoiceLiveMgr.isEngineReady()) VoiceLiveMgr.roomData else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = createContentView() ?: return
        setContentView(view)
        initViews()
    }
}
