/*
 * Plain ScrollView subclass with no added behavior; each shorter constructor passes null
 * attributes or style 0 down to the three-argument one.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

open class CustomScrollView : ScrollView {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context) : this(context, null) {}
}
