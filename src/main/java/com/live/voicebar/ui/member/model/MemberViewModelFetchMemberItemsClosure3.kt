/*
 * A suspend callback that holds one exception and shows it as an error toast when invoked; the
 * scope argument is unused.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.ktx.showErrorToast

import kotlinx.coroutines.CoroutineScope

internal class MemberViewModelFetchMemberItemsClosure3(
    private val e: Exception,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showErrorToast(e)
    }
}
