package unnamed

import com.zentafen.data.bean.MaskVoiceMatchResult

// Events of the masked voice match, sent on the app's event channel (androidx.framework.channel).

/** A masked match was found: [result] holds the partner and the channel to join. */
class MaskVoiceMatchResultEvent(val result: MaskVoiceMatchResult)

/** The masked match request was cancelled. */
class MaskMatchCancelEvent

/** The account may not match now (the server refused it as abnormal). */
class AccountAbnormalEvent

/** The server answered that a match is already running for this account. */
class MatchBusyEvent

/** Both sides are in the call's channel. */
class MatchConnectedEvent

/** The partner did not join the channel in time; the call closes shortly. */
class JoinTimeoutEvent

/** One call second passed: [duration] seconds so far, [timeText] the clock to show. */
class MatchTimeEvent(val duration: Long, val timeText: String)

/** Less than a minute is left while this side is still masked: ask to uncover. */
class MatchEndingEvent

/** The partner took off their mask. */
class ObjectUncoverEvent

/** The call ended and its screen should close. */
class MatchExitEvent
