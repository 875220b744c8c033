package unnamed

import com.live.voicebar.api.entity.Member

/** The item with this id was liked or unliked; like is the item in its new state. */
data class LikeEvent(val id: Any?, val like: Any?)

/** Marks a field that a field-by-field copy leaves out. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreCopy

typealias DialogButtonListener = DialogCallback

typealias ImageLoadOptions = ImageConfig

fun Member?.isFollowed(): Boolean = this != null && followStatus == 1

/** An event of FlowObserver's stream (the Event it observes). */
typealias FlowEvent = Event

/** Blocked by the current member (Member.blockStatus 1). */
fun Member.isBlocked(): Boolean = blockStatus == 1

val Member.isBlocked: Boolean get() = isBlocked()

/** An official account (Member.official 1). */
fun Member.isOfficial(): Boolean = official == 1

val Member.isOfficial: Boolean get() = isOfficial()
