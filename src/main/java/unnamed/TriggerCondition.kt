package unnamed

/** Decides whether a trigger, by its id, applies. */
interface TriggerCondition {
    fun matches(triggerId: Int): Boolean
}
