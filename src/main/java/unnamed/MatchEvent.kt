package unnamed

import com.zentafen.data.bean.MatchResult

/** A voice match result pushed by the server; [type] 1 is a single match. */
class MatchEvent(val type: Int, val result: MatchResult)
