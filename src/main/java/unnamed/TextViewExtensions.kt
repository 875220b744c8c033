package unnamed

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R

object TextViewExtensions {
    /** Sets the app's figure font (MiSans bold) on a label that shows numbers. */
    fun applyNumberFont(textView: TextView) {
        textView.typeface = ResourcesCompat.getFont(textView.context, R.font.misans_bold)
    }
}
