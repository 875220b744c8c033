package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/** Shows this animation view and plays its animation unless it is already playing. */
fun LottieAnimationView.show() {
    visibility = View.VISIBLE
    if (!isAnimating) playAnimation()
}
