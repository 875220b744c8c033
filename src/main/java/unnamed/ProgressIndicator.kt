package unnamed

import android.view.View
import com.live.voicebar.widget.image.view.BigImageView

/** The progress view a [BigImageView] shows while its image downloads. */
interface ProgressIndicator {
    fun getView(parent: BigImageView): View

    fun onStart()

    fun onProgress(progress: Int)

    fun onFinish()
}
