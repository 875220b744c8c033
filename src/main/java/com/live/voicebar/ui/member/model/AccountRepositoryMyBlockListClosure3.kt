package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.ktx.showErrorToast

// Shows API errors as a toast and yields no block list page
internal class AccountRepositoryMyBlockListClosure3 : suspend (Throwable) -> PageResult<Member>? {
    override suspend fun invoke(cause: Throwable): PageResult<Member>? {
        // Only APIException triggers a toast; any other failure is dropped silently, and either
        // way the caller gets null.
        if (cause is APIException) {
            cause.showErrorToast()
        }
        return null
    }
}
