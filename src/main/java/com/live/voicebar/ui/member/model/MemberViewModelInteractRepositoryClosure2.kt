/*
 * A factory function that builds a new InteractRepository on every call, so no two callers share
 * one instance.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.repository.InteractRepository

internal object MemberViewModelInteractRepositoryClosure2 : () -> InteractRepository {
    override fun invoke(): InteractRepository {
        return InteractRepository()
    }
}
