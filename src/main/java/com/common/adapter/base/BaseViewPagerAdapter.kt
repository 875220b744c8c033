/*
 * Base PagerAdapter whose page objects are AbstractPageView instances. Subclasses supply pages
 * through createPage, instantiateItem builds each page's view and attaches its root view, and
 * destroyItem detaches and destroys it. setPrimaryItem moves user visibility to the page the pager
 * shows as primary. currentPage is shared between instantiateItem and setPrimaryItem, and the
 * pages set holds each attached page.
 */
package com.common.adapter.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.common.AbstractPageView
import java.util.HashSet

/*
 * 基础ViewPager的Adapter
 */
abstract class BaseViewPagerAdapter : PagerAdapter() {

    protected var currentPage: AbstractPageView? = null

    private val pages: HashSet<AbstractPageView> by lazy { HashSet() }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is AbstractPageView) {
            container.removeView(obj.rootView!!)
            releasePage(obj)
            pages.remove(obj as? AbstractPageView)
        } else {
            super.destroyItem(container, position, obj)
        }
    }

    protected open fun releasePage(page: AbstractPageView) {
        page.destroyView()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = createPage(container, position)

        // Pages other than the current primary start hidden, and setPrimaryItem later makes the
        // shown one visible.
        if (page != currentPage) {
            page.setUserVisible(false)
        }
        page.createView()
        val rootView = page.rootView!!
        container.addView(rootView)
        pages.add(page)
        return page
    }


    protected abstract fun createPage(container: ViewGroup, position: Int): AbstractPageView

    /**
     * Matches only when the pager's view is the exact root view the page created.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return any is AbstractPageView && view == any.rootView
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {

        // Returning early on an unchanged page avoids hiding and reshowing the same page each time
        // the pager calls this.
        if (`object` == currentPage) {
            return
        }

        currentPage?.setUserVisible(false)
        currentPage = `object` as? AbstractPageView
        currentPage?.setUserVisible(true)
    }

}
