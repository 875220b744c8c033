/*
 * Shared easing curve, plus a helper that resumes a paused animator or starts an idle one.
 */
package unnamed

import android.animation.Animator
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

val easeOutInterpolator: Interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)

fun Animator.resumeOrStart() {
    if (isPaused) {
        resume()
    } else if (!isRunning) {
        start()
    }
}
