/*
 * Declares a pipeline over ReceivedResponse with three fixed phases passed to the base in order:
 * Before, State, After. The companion exposes only the last two.
 */
package unnamed

class ThreePhaseTracker(private val developmentMode: Boolean = false) :
    PhasedPipeline<ReceivedResponse, Unit>(BEFORE_PHASE, STATE_PHASE, AFTER_PHASE) {

    companion object {
        /**
         * The middle [Phase] of the [ThreePhaseTracker].
         */
        val statePhase: Phase
            get() = STATE_PHASE

        /**
         * The last [Phase] of the [ThreePhaseTracker].
         */
        val afterPhase: Phase
            get() = AFTER_PHASE

        private val BEFORE_PHASE = Phase("Before")
        private val STATE_PHASE = Phase("State")
        private val AFTER_PHASE = Phase("After")
    }

    /**
     * Returns the flag given at construction, which is false by default.
     */
    override fun isDevelopmentMode() = developmentMode
}
