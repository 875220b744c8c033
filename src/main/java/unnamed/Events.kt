package unnamed

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Topic

/** The item with this id was liked or unliked; like is the item in its new state. */
data class LikeEvent(val id: Any?, val like: Any?)

/** Marks a field that a field-by-field copy leaves out. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreCopy

typealias DialogButtonListener = DialogCallback

typealias ImageLoadOptions = ImageConfig

fun Member?.isFollowed(): Boolean = MemberUtils.isFollowed(this)

@get:JvmName("isFollowedValue")
val Member?.isFollowed: Boolean get() = isFollowed()

/** A topic the current member follows (Topic.attStatus 1). */
fun isFollowed(topic: Topic?): Boolean = topic?.attStatus == 1

/** A collection the current member follows (Collection.followStatus 1). */
fun Collection?.isFollowed(): Boolean = this?.followStatus == 1

/** An event of FlowObserver's stream (the Event it observes). */
typealias FlowEvent = Event

/** The insert event (type 1) a list handles: its data, position and whether to scroll there. */
typealias AddEvent = Event

/** Blocked by the current member (Member.blockStatus 1). */
fun Member.isBlocked(): Boolean = blockStatus == 1

@get:JvmName("isBlockedValue")
val Member.isBlocked: Boolean get() = isBlocked()

/** An official account (Member.official 1). */
fun Member.isOfficial(): Boolean = official == 1

@get:JvmName("isOfficialValue")
val Member.isOfficial: Boolean get() = isOfficial()
