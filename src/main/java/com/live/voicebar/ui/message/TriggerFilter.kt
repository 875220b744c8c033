package com.live.voicebar.ui.message

import com.effective.android.panel.interfaces.TriggerViewClickInterceptor

class TriggerFilter : TriggerViewClickInterceptor {

	/**
	 * Intercepts no trigger id, so every trigger view switches its panel.
	 */
	override fun intercept(triggerId: Int): Boolean = false
}
