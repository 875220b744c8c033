/*
 * Sets up the home floating entry from config: it plays the Lottie animation from the configured
 * URL when available, hides it otherwise, and opens the configured deep link on click.
 */
package com.live.voicebar.ui.tabs.bottle

import androidx.core.view.isVisible
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.initializer.logger
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.CoroutineScope

internal class TabBottleFragmentInitFloatPlaceholderClosure1x1(
    private val fragment: TabBottleFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no config, the method returns before any click listener is attached.
        val value = ConfigManager.getHomeFloatConfig() ?: return
        fragment.binding.vFloatLottie.run {
            if (value.isAvailable) {
                this.isVisible = true
                setAnimationFromUrl(value.lottie)
                playAnimation()
            } else {
                this.isVisible = false
            }
        }
        // The listener is attached even when the animation is hidden.
        fragment.binding.vFloatWrap.setOnSafeClickListener {
            logger.d("打开bieta", value.target.toString())
            BiTeaDeepLink.openDeepLink(value.target ?: "")
        }
    }
}
