package androidx.compat.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTabHost

/**
 * The root of the main screen (activity_main): the tab host whose tab tags are the tags of the
 * tab fragments it shows in android.R.id.tabcontent. Each tab's fragment is added once and then
 * only shown or hidden, so it keeps its view and hears the change in onHiddenChanged.
 */
@Suppress("DEPRECATION")
class FrodoFragmentTabHost(context: Context, attrs: AttributeSet?) : FragmentTabHost(context, attrs) {

    private lateinit var manager: FragmentManager
    private var containerId = 0
    private val tabs = LinkedHashMap<String, Pair<Class<*>, Bundle?>>()
    private val fragments = HashMap<String, Fragment>()

    override fun setup(context: Context, manager: FragmentManager, containerId: Int) {
        super.setup(context, manager, containerId)
        this.manager = manager
        this.containerId = containerId
    }

    // Kept out of FragmentTabHost's own list, which would detach and attach the fragments.
    override fun addTab(tabSpec: TabSpec, clss: Class<*>, args: Bundle?) {
        tabs[tabSpec.tag] = clss to args
        addTab(tabSpec.setContent { View(context) })
    }

    override fun onTabChanged(tabId: String?) {
        val ft = manager.beginTransaction()
        for ((tag, tab) in tabs) {
            val fragment = fragments[tag] ?: manager.findFragmentByTag(tag)
            if (tag != tabId) fragment?.let { ft.hide(it) }
            else if (fragment != null) ft.show(fragment)
            else fragments[tag] = manager.fragmentFactory.instantiate(context.classLoader, tab.first.name)
                .apply { arguments = tab.second }.also { ft.add(containerId, it, tag) }
        }
        ft.commit()
    }
}
