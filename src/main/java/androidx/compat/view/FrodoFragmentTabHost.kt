package androidx.compat.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentTabHost

/**
 * The root of the main screen (activity_main): the tab host whose tab tags are the tags of the
 * tab fragments it shows in android.R.id.tabcontent.
 */
@Suppress("DEPRECATION")
class FrodoFragmentTabHost(context: Context, attrs: AttributeSet?) : FragmentTabHost(context, attrs)
