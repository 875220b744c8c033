/*
 * Funnels both layout inflater callbacks into the single createView method, so an implementer
 * writes one method and both inflation paths share its logic.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

/**
 * A layout inflater factory that creates every view through [createView].
 */
interface ViewFactory : LayoutInflater.Factory2 {
    fun createView(parent: View?, name: String?, context: Context, attrs: AttributeSet): View?

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
        createView(parent, name, context, attrs)

    /**
     * The parentless callback passes null as the parent to createView.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        createView(null, name, context, attrs)
}
