/*
 * Final step of the share screen setup: loads the item icon into the avatar through a suspend call
 * with 17dp rounded corners and fills in the activity time. After a short pause it dismisses the
 * progress indicator and wires the share and cancel buttons.
 */
package com.live.voicebar.ui.member.fragment

import android.content.res.Resources
import android.util.TypedValue
import com.norlavio.mojito.R
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.suspendLoadImageSource
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.delay
import unnamed.ImageConfig
import unnamed.iconUri

internal suspend fun MemberActionShareActivity.showShareAvatar() {
    binding.avatar.suspendLoadImageSource(
        active.item?.iconUri(),
        imageConfig = ImageConfig(
            placeholder = R.drawable.ic_collection_default
        ),
        cornerRadius = BiTeaRoundedCorners.ofRadius(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                17f,
                Resources.getSystem().displayMetrics
            ).toInt()
        )
    )
    binding.activeTime.text = activeTimeLabel
    // Share and cancel get their click handlers only after the avatar load and this 200 ms pause.
    delay(200L)
    ProgressHUB.dismiss(this)
    binding.share.setOnSafeClickListener(MemberActionShareActivityOnCreateClosure2x1x1x1x1x1x1(this))
    binding.cancelShare.setOnSafeClickListener(MemberActionShareActivityOnCreateClosure2x1x1x1x1x1x2(this))
}
