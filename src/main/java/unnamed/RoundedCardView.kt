/*
 * A CardView with no behaviour of its own. Its three constructors chain into the three-argument
 * super constructor, defaulting to null attributes and style 0.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

open class RoundedCardView : CardView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

}
