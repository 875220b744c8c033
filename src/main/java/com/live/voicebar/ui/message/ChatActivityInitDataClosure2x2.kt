/*
 * Leaves the chat screen when the passed session type is unsupported and no session exists.
 */
package com.live.voicebar.ui.message

import kotlinx.coroutines.CoroutineScope
import unnamed.SessionTypeChecker

internal class ChatActivityInitDataClosure2x2(private val activity: ChatActivity) :
	suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// An unsupported type with an existing session keeps the screen open.
		if (!SessionTypeChecker.isSupported(activity.sessionTypeExtra) && activity.session == null
		) {
			activity.onBackPressed()
		}
	}
}
