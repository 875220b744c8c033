/*
 * Factory that creates a new InteractRepository on every call, so no instance is shared.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.repository.InteractRepository

internal object MemberDetailViewModelInteractRepositoryClosure2 : () -> InteractRepository {
    override fun invoke(): InteractRepository {
        return InteractRepository()
    }
}
