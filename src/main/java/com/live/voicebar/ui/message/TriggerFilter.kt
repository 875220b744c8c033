package com.live.voicebar.ui.message

import unnamed.TriggerCondition

class TriggerFilter : TriggerCondition {

	/**
	 * Rejects every trigger id.
	 */
	override fun accepts(triggerId: Int): Boolean = false
}
